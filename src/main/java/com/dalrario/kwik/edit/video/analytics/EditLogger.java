/*
 * Sends editing-screen analytics to two sinks: each event is logged through ClickLogBuilder, as a
 * protobuf package or a params string, and also as an EventBuilder event added to Kanas.get().
 * Simple button clicks all go through logClick, which wraps a "tag" string in a LogBuilder params
 * object. Richer events build protobuf packages and Gson JSON from the nested FilterBatch and
 * EditDetail classes, whose @SerializedName fields fix the JSON keys. Background, mosaic and
 * next-step events are queued on ThreadPools.background. Their lambdas hold the caller's objects,
 * so those objects are serialized when the task runs, not at the call.
 */
package com.dalrario.kwik.edit.video.analytics;

import android.graphics.RectF;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.edit.video.background.core.config.BackgroundConfig;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.moveeffect.data.MoveEffectConfig;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.label.TextLabel;
import com.dalrario.kwik.sticker.util.StickerHelper;
import com.dalrario.kwik.util.music.ClipUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ThreadPools;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;
import com.kuaishou.proto.log.content.client.data.nano.ActionPackage;
import com.kuaishou.proto.log.content.client.data.nano.EditInfo;
import com.kuaishou.proto.log.content.client.data.nano.EventDetail;
import com.kuaishou.proto.log.content.client.data.nano.FilterItemPackage;
import com.kuaishou.proto.log.content.client.data.nano.FilterListPackage;
import com.kuaishou.client.log.event.proto.gen.nano.ElementPackage;
import com.kuaishou.proto.log.event.client.data.nano.TaskPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Has only static methods and no fields, so it keeps no state between calls.
 */
public final class EditLogger {

  /**
   * Gson shape for the SHOW_FILTER params: one "batchFilterDetail" array whose items carry "id",
   * "name" and the filter's list "index".
   */
  private static final class FilterBatch {
    @SerializedName("batchFilterDetail")
    public List<FilterItem> filterList;

    private static class FilterItem {
      @SerializedName("id")
      public String filterId;

      @SerializedName("name")
      public String filterName;

      @SerializedName("index")
      public int filterIndex;
    }
  }

  /**
   * Gson shape for the CLICK_NEXT params. It holds the same edit facts as the EditInfo proto, but
   * as typed objects rather than JSON strings.
   */
  private static class EditDetail {
    @SerializedName("cut")
    public boolean cut;

    @SerializedName("crop")
    public RectF crop;

    @SerializedName("trim")
    public VideoClipResult trim;

    @SerializedName("music")
    public List<String> music;

    @SerializedName("subtitle")
    public boolean subtitle;

    @SerializedName("filter")
    public List<String> filter;

    @SerializedName("sticker")
    public List<EditDetail.StickerItem> stickers;

    @SerializedName("mosaic")
    public List<MosaicAction> mosaics;

    @SerializedName("background")
    public BackgroundConfig background;

    @SerializedName("frameDuration")
    public int frameDuration;

    /**
     * Typed copy of a text sticker's look. label is -1 when the sticker has no label.
     */
    public static final class TextStickerInfo {
      @SerializedName("text")
      public String text;

      @SerializedName("font")
      public String fontName;

      @SerializedName("color")
      public int color;

      @SerializedName("alignment")
      public String alignment;

      @SerializedName("effect")
      public String effect;

      @SerializedName("label")
      public int label;
    }

    /**
     * The builders set exactly one of the two fields: textSticker for a TextStickerDrawable,
     * iconSticker for any other sticker.
     */
    public static final class StickerItem {
      @SerializedName("text_sticker")
      public EditDetail.TextStickerInfo textSticker;

      @SerializedName("icon_sticker")
      public EditDetail.StickerIcon iconSticker;
    }

    public static final class StickerIcon {
      @SerializedName("id")
      public String stickerId;

      @SerializedName("is_gif")
      public boolean isGif;
    }
  }

  /**
   * Each one-line wrapper like this passes a fixed action name to logClick with an empty tag.
   */
  public static void logClickBack() {
    logClick("CLICK_BACK");
  }

  public static void logClickMusic() {
    logClick("CLICK_MUSIC");
  }

  public static void logClickMusicTrim() {
    logClick("CLICK_MUSIC_TRIM");
  }

  public static void logClickMusicLibrary() {
    logClick("CLICK_MUSIC_LIBRARY");
  }

  public static void logClickVideoTrim() {
    logClick("CLICK_VIDEO_TRIM");
  }

  /**
   * Cancel and confirm share generic action names across screens, and the tag tells them apart.
   * Here the action is CLICK_CANCEL with tag CLICK_TRIM_CANCEL, while the crop cancel sends the
   * same action with tag CLICK_CROP_CANCEL.
   */
  public static void logTrimCancel() {
    logClick("CLICK_CANCEL", "CLICK_TRIM_CANCEL");
  }

  public static void logTrimDone() {
    logClick("CLICK_CONFIRM", "CLICK_TRIM_DONE");
  }

  public static void logClickCrop() {
    logClick("CLICK_CROP");
  }

  public static void logCropCancel() {
    logClick("CLICK_CANCEL", "CLICK_CROP_CANCEL");
  }

  public static void logCropDone() {
    logClick("CLICK_CONFIRM", "CLICK_CROP_DONE");
  }

  public static void logClickDuration() {
    logClick("CLICK_DURATION");
  }

  public static void logClickFilter() {
    logClick("CLICK_FILTER");
  }

  public static void logClickChangeBackground() {
    logClick("CLICK_CHANGE_BACKGROUND");
  }

  public static void logClickMove() {
    logClick("CLICK_MOVE");
  }

  /**
   * Gson serialization of the config runs on the background pool, off the calling thread.
   */
  public static void logBackgroundConfirm(final BackgroundConfig background) {
    ThreadPools.background.submit(() -> sendBackgroundConfirm(background));
  }

  private static void sendBackgroundConfirm(BackgroundConfig background) {
    // One Gson string is built once and reused as params for both sinks, so the two logs carry
    // identical data.
    String params = JsonHelper.GSON.toJson(background);
    ClickLogBuilder.click().name("CLICK_CHANGE_BACKGROUND_CONFIRM").setParams(params).log();
    EventBuilder logEvent = EventBuilder.newBuilder().action("CLICK_CHANGE_BACKGROUND_CONFIRM")
            .params(params).build();
    Kanas.get().addEvent(logEvent);
  }

  public static void logClickMosaic() {
    logClick("CLICK_MOSAIC");
  }

  /**
   * Like logBackgroundConfirm, this serializes the whole action list on the background pool.
   */
  public static void logMosaicConfirm(final List<MosaicAction> actions) {
    ThreadPools.background.submit(() -> sendMosaicConfirm(actions));
  }

  private static void sendMosaicConfirm(List<MosaicAction> actions) {
    String params = JsonHelper.GSON.toJson(actions);
    ClickLogBuilder.click().name("CLICK_MOSAIC_CONFIRM").setParams(params).log();
    EventBuilder logEvent = EventBuilder.newBuilder().action("CLICK_MOSAIC_CONFIRM").params(params).build();
    Kanas.get().addEvent(logEvent);
  }

  /**
   * Unlike logClick, this sets page 1 on the click log and sends a bare action to Kanas with no
   * params.
   */
  public static void logClickTextSticker() {
    ClickLogBuilder.click().setPage(1).name("CLICK_TEXT_STICKER").log();
    Kanas.get().logAction("CLICK_TEXT_STICKER");
  }

  public static void logClickIconSticker() {
    ClickLogBuilder.click().setPage(1).name("CLICK_ICON_STICKER").log();
    Kanas.get().logAction("CLICK_ICON_STICKER");
  }

  /**
   * A null filter logs nothing. page, direction and status are raw int codes.
   */
  public static void logSelectFilter(Filter filter, int page, int direction, int status) {
    if (filter == null) {
      return;
    }

    ActionPackage actionPackage = new ActionPackage();
    EventDetail detail = new EventDetail();
    // Detail type 2 marks the event. value is the filter's position from
    // FilterManager.indexOfFilter as a string, and the JSON below repeats the same lookup.
    detail.type = 2;
    detail.name = StringUtils.emptyIfNull(filter.name);
    detail.value = String.valueOf(FilterManager.indexOfFilter(filter));
    actionPackage.detail = detail;

    // The proto log gets the raw int codes for status and direction. The JSON params below get
    // them translated into names by checkedStatus and moveDirection.
    ClickLogBuilder.click().setPage(page).category("select_filter").status(status).direction(direction)
            .type(404).withPackage(actionPackage).log();

    String params = LogBuilder.create().put("name", StringUtils.emptyIfNull(filter.name))
            .put("index", String.valueOf(FilterManager.indexOfFilter(filter)))
            .put("status", checkedStatus(status))
            .put("direction", moveDirection(direction))
            .build().toString();

    EventBuilder logEvent = EventBuilder.newBuilder().action("CLICK_FILTER")
            .params(params).build();
    Kanas.get().addEvent(logEvent);
  }

  /**
   * Maps 1 to "CHECKED" and 2 to "UNCHECKED". Any other code, such as 0, becomes "UNKNOWN".
   */
  private static String checkedStatus(int status) {
    switch (status) {
      case 1:
        return "CHECKED";
      case 2:
        return "UNCHECKED";
      default:
        return "UNKNOWN";
    }
  }

  public static void logDurationSave(float seconds) {
    logDurationFinish(seconds, "save");
  }

  public static void logDurationCancel(float seconds) {
    logDurationFinish(seconds, "cancel");
  }

  /**
   * Both sinks get the same status word and the float seconds as text, so 2.5f is logged as "2.5".
   * Detail type 14 marks the proto event.
   */
  private static void logDurationFinish(float seconds, String status) {
    EventDetail detail = new EventDetail();
    detail.type = 14;
    detail.value = status;
    detail.duration = String.valueOf(seconds);

    ActionPackage actionPackage = new ActionPackage();
    actionPackage.detail = detail;

    ClickLogBuilder.click().category("duration_finish").type(404)
            .withPackage(actionPackage).log();

    String params = LogBuilder.create().put("status", status)
            .put("duration", String.valueOf(seconds)).build().toString();
    EventBuilder logEvent = EventBuilder.newBuilder().action("DURATION_FINISH").params(params).build();
    Kanas.get().addEvent(logEvent);
  }

  /**
   * Maps direction codes 1 to 4 onto UP, DOWN, LEFT and RIGHT. Anything else becomes "UNKNOWN".
   */
  private static String moveDirection(int direction) {
    switch (direction) {
      case 1:
        return "UP";
      case 2:
        return "DOWN";
      case 3:
        return "LEFT";
      case 4:
        return "RIGHT";
      default:
        return "UNKNOWN";
    }
  }

  /**
   * The whole project is read on the background pool, so its state when the task runs is what gets
   * logged.
   */
  public static void logNext(final EditProject project) {
    ThreadPools.background.submit(() -> sendNext(project));
  }

  /**
   * The click log gets the EditInfo proto plus the move-effect JSON as params. Kanas gets the
   * EditDetail JSON as params and the same move-effect JSON as extra. logMoveEdit may then add a
   * second CLICK_NEXT event.
   */
  private static void sendNext(EditProject project) {
    ActionPackage actionPackage = new ActionPackage();
    actionPackage.editDetail = buildEditProto(project);

    // Only the motion paths, mask paths and frame time are copied out of moveEditInfo, so only
    // those three appear in the logged move config.
    MoveEffectConfig moveEffectConfig = new MoveEffectConfig();
    moveEffectConfig.motionPaths = project.moveEditInfo.motionPaths;
    moveEffectConfig.maskPaths = project.moveEditInfo.maskPaths;
    moveEffectConfig.frameTime = project.moveEditInfo.effectInfo.frameTime;
    String moveInfo = LogBuilder.create().put("moveInfo", JsonHelper.GSON.toJson(moveEffectConfig)).build().toString();

    ClickLogBuilder.click()
            .category("edit_next")
            .type(404)
            .name("CLICK_NEXT")
            .withPackage(actionPackage).setParams(moveInfo).log();

    EventBuilder logEvent = EventBuilder.newBuilder().action("CLICK_NEXT")
            .params(JsonHelper.GSON.toJson(buildEditDetail(project))).extra(moveInfo)
            .build();
    Kanas.get().addEvent(logEvent);

    logMoveEdit(project);
  }

  /**
   * Returns an EditInfo whose object-valued fields are JSON strings: crop, trim, background, each
   * sticker and each mosaic. Lists are turned into arrays. cut is true whenever videoPaths has at
   * least one entry.
   */
  private static EditInfo buildEditProto(EditProject project) {
    EditDetail detail = new EditDetail();
    EditInfo proto = new EditInfo();
    proto.cut = !CollectionUtils.isEmpty(project.videoPaths);
    detail.cut = !CollectionUtils.isEmpty(project.videoPaths);
    if (project.videoCropInfo != null) {
      proto.crop = JsonHelper.GSON.toJson(project.videoCropInfo);
      detail.crop = project.videoCropInfo;
    }
    if (project.videoClipResult != null) {
      proto.trim = JsonHelper.GSON.toJson(project.videoClipResult);
      detail.trim = project.videoClipResult;
    }

    // Recording music is added first, then edit music, so the list has zero, one or two type
    // names. subtitle is true only when the edit music has a non-empty lrc.
    List<String> music = new ArrayList<>();
    if (project.recordMusicInfo != null) {
      music.add(ClipUtils.toName(project.recordMusicInfo.music.type));
    }
    if (project.editMusicInfo != null) {
      music.add(ClipUtils.toName(project.editMusicInfo.music.type));
      proto.subtitle = !TextUtils.isEmpty(project.editMusicInfo.music.lrc);
      detail.subtitle = !TextUtils.isEmpty(project.editMusicInfo.music.lrc);
    }
    // Each list is copied into an array of its own size. An empty list therefore gives a
    // zero-length array.
    proto.music = music.toArray(new String[music.size()]);
    detail.music = music;

    List<String> filter = new ArrayList<>();
    if (project.filter != null) {
      filter.add(project.filter.name);
    }
    proto.filter = filter.toArray(new String[filter.size()]);
    detail.filter = filter;

    // For each sticker, the proto gets its JSON string from stickerToJson and EditDetail gets a
    // typed StickerItem. A TextStickerDrawable is described by its text fields. Any other sticker
    // becomes an icon whose id is taken from getText().
    List<EditDetail.StickerItem> stickers = new ArrayList<>();
    List<String> stickerDetail = new ArrayList<>();
    if (project.stickers != null) {
      for (StickerDrawable sticker : project.stickers) {
        stickerDetail.add(stickerToJson(sticker));
        EditDetail.StickerItem item = new EditDetail.StickerItem();
        if (sticker instanceof TextStickerDrawable) {
          TextStickerDrawable text = (TextStickerDrawable) sticker;
          item.textSticker = new EditDetail.TextStickerInfo();
          item.textSticker.text = text.getText();
          item.textSticker.alignment = text.getAlignment().name();
          item.textSticker.fontName = text.getFontName();
          item.textSticker.color = text.getTextColor();
          item.textSticker.effect = text.getEffectType().name();
          TextLabel label = text.getLabel();
          item.textSticker.label = label == null ? -1 : label.id;
        } else {
          item.iconSticker = new EditDetail.StickerIcon();
          item.iconSticker.stickerId = sticker.getText();
          item.iconSticker.isGif = StickerHelper.isAnimatedSticker(sticker);
        }
        stickers.add(item);
      }
    }
    proto.stickers = stickerDetail.toArray(new String[stickerDetail.size()]);
    detail.stickers = stickers;

    // Each mosaic action is serialized on its own. A null or empty mosaicActions list gives an
    // empty array.
    List<String> mosaics = new ArrayList<>();
    if (!CollectionUtils.isEmpty(project.mosaicActions)) {
      for (MosaicAction action : project.mosaicActions) {
        mosaics.add(JsonHelper.GSON.toJson(action));
      }
    }
    proto.mosaics = mosaics.toArray(new String[mosaics.size()]);
    detail.mosaics = project.mosaicActions;

    // Seconds become milliseconds, truncated by the int cast. For example, 0.125 s gives 125 and
    // 0.0015 s gives 1.
    proto.frameDuration = (int) DoubleTimeUnit.SECONDS.toMillis(project.frameDuration);
    detail.frameDuration = (int) DoubleTimeUnit.SECONDS.toMillis(project.frameDuration);

    // Without a background project, the background field is left at its default.
    if (project.backgroundProject != null) {
      proto.background = JsonHelper.GSON.toJson(project.backgroundProject);
      detail.background = project.backgroundProject;
    }
    return proto;
  }

  /**
   * Follows the same steps as buildEditProto but keeps typed objects, which Gson serializes later
   * in sendNext. So the Kanas params and the proto describe the same edit.
   */
  private static EditDetail buildEditDetail(EditProject project) {
    EditDetail detail = new EditDetail();
    detail.cut = !CollectionUtils.isEmpty(project.videoPaths);
    if (project.videoCropInfo != null) {
      detail.crop = project.videoCropInfo;
    }
    if (project.videoClipResult != null) {
      detail.trim = project.videoClipResult;
    }

    List<String> music = new ArrayList<>();
    if (project.recordMusicInfo != null) {
      music.add(ClipUtils.toName(project.recordMusicInfo.music.type));
    }
    if (project.editMusicInfo != null) {
      music.add(ClipUtils.toName(project.editMusicInfo.music.type));
      detail.subtitle = !TextUtils.isEmpty(project.editMusicInfo.music.lrc);
    }
    detail.music = music;

    List<String> filter = new ArrayList<>();
    if (project.filter != null) {
      filter.add(project.filter.name);
    }
    detail.filter = filter;

    List<EditDetail.StickerItem> stickers = new ArrayList<>();
    List<String> sticerDetail = new ArrayList<>();
    if (project.stickers != null) {
      for (StickerDrawable sticker : project.stickers) {
        sticerDetail.add(stickerToJson(sticker));
        EditDetail.StickerItem item = new EditDetail.StickerItem();
        if (sticker instanceof TextStickerDrawable) {
          TextStickerDrawable text = (TextStickerDrawable) sticker;
          item.textSticker = new EditDetail.TextStickerInfo();
          item.textSticker.text = text.getText();
          item.textSticker.alignment = text.getAlignment().name();
          item.textSticker.fontName = text.getFontName();
          item.textSticker.color = text.getTextColor();
          item.textSticker.effect = text.getEffectType().name();
          TextLabel label = text.getLabel();
          item.textSticker.label = label == null ? -1 : label.id;
        } else {
          item.iconSticker = new EditDetail.StickerIcon();
          item.iconSticker.stickerId = sticker.getText();
          item.iconSticker.isGif = StickerHelper.isAnimatedSticker(sticker);
        }
        stickers.add(item);
      }
    }
    detail.stickers = stickers;

    List<String> mosaics = new ArrayList<>();
    if (!CollectionUtils.isEmpty(project.mosaicActions)) {
      for (MosaicAction action : project.mosaicActions) {
        mosaics.add(JsonHelper.GSON.toJson(action));
      }
    }
    detail.mosaics = project.mosaicActions;

    detail.frameDuration = (int) DoubleTimeUnit.SECONDS.toMillis(project.frameDuration);

    if (project.backgroundProject != null) {
      detail.background = project.backgroundProject;
    }
    return detail;
  }

  /**
   * Wraps the sticker under "text_sticker" or "icon_sticker". Unlike TextStickerInfo, a missing
   * label leaves out the "label" key instead of writing -1. "is_gif" is stored as the string
   * "true" or "false", not a boolean.
   */
  private static String stickerToJson(StickerDrawable stickerDrawable) {
    JSONObject jsonObject = new JSONObject();
    try {
      JSONObject sticker = new JSONObject();
      if (stickerDrawable instanceof TextStickerDrawable) {
        TextStickerDrawable textSticker = (TextStickerDrawable) stickerDrawable;
        sticker.put("text", textSticker.getText());
        sticker.put("font", textSticker.getFontName());
        sticker.put("color", textSticker.getTextColor());
        sticker.put("alignment", textSticker.getAlignment().name());
        sticker.put("effect", textSticker.getEffectType().name());
        if (textSticker.getLabel() != null) {
          sticker.put("label", textSticker.getLabel().id);
        }
        jsonObject.put("text_sticker", sticker);
      } else {
        sticker.put("id", stickerDrawable.getText());
        sticker.put("is_gif", String.valueOf(StickerHelper.isAnimatedSticker(stickerDrawable)));
        jsonObject.put("icon_sticker", sticker);
      }
    } catch (Throwable tr) {
      ErrorReporter.report(tr);
    }
    return jsonObject.toString();
  }

  /**
   * An empty tag still produces a params object with a "tag" key.
   */
  private static void logClick(String action) {
    logClick(action, "");
  }

  private static void logClick(String action, String tag) {
    // The params are built once and sent unchanged to both sinks, so the action and tag match
    // across them.
    String params = LogBuilder.create().put("tag", tag).build().toString();

    ClickLogBuilder.click().name(action).setParams(params).log();
    EventBuilder logEvent = EventBuilder.newBuilder().action(action).params(params).build();
    Kanas.get().addEvent(logEvent);
  }

  /**
   * A null or empty map logs nothing. Each key is the filter's list index and each value is the
   * filter. Null id and name become empty strings.
   */
  public static void logShowFilters(ArrayMap<Integer, Filter> filters) {
    if (CollectionUtils.isEmpty(filters)) {
      return;
    }

    ActionPackage actionPackage = new ActionPackage();
    FilterListPackage filterList = new FilterListPackage();
    filterList.filters = new FilterItemPackage[filters.size()];
    // ArrayMap keeps keys ordered by hash, and an Integer's hash is its value. So the items come
    // out in ascending index order, and position i in the array matches position i in the map.
    for (int i = 0; i < filters.size(); i++) {
      int index = filters.keyAt(i);
      Filter filter = filters.valueAt(i);
      FilterItemPackage item = new FilterItemPackage();
      item.id = StringUtils.emptyIfNull(filter.id);
      item.name = StringUtils.emptyIfNull(filter.name);
      item.index = index;
      filterList.filters[i] = item;
    }
    actionPackage.filterList = filterList;

    // Logged as a show event, not a click: element type 407 on page 3.
    ElementPackage element = new ElementPackage();
    element.type = 407;
    ClickLogBuilder.show().setElement(element).setPage(3).withPackage(actionPackage).log();

    EventBuilder event = EventBuilder.newBuilder().action("SHOW_FILTER")
            .params(filtersToJson(filters)).build();
    Kanas.get().addEvent(event);
  }

  /**
   * Builds the same filter list as logShowFilters but as Gson JSON. For an empty map filterList
   * stays null, though logShowFilters returns before calling this.
   */
  private static String filtersToJson(ArrayMap<Integer, Filter> filters) {
    FilterBatch batch = new FilterBatch();
    if (!CollectionUtils.isEmpty(filters)) {
      List<FilterBatch.FilterItem> list = new ArrayList<>();
      for (int i = 0; i < filters.size(); i++) {
        int index = filters.keyAt(i);
        Filter filter = filters.valueAt(i);
        FilterBatch.FilterItem item = new FilterBatch.FilterItem();
        item.filterId = StringUtils.emptyIfNull(filter.id);
        item.filterName = StringUtils.emptyIfNull(filter.name);
        item.filterIndex = index;
        list.add(item);
      }
      batch.filterList = list;
    }
    return JsonHelper.GSON.toJson(batch);
  }

  /**
   * Logs only when moveEditInfo exists and both its motion and mask paths are non-empty. Otherwise
   * sendNext's single CLICK_NEXT event is all that is sent.
   */
  private static void logMoveEdit(EditProject project) {
    if (project.moveEditInfo == null || CollectionUtils.isEmpty(project.moveEditInfo.motionPaths)
            || CollectionUtils.isEmpty(project.moveEditInfo.maskPaths)) {
      return;
    }

    MoveEffectConfig moveEffectConfig = new MoveEffectConfig();
    moveEffectConfig.motionPaths = project.moveEditInfo.motionPaths;
    moveEffectConfig.maskPaths = project.moveEditInfo.maskPaths;
    moveEffectConfig.frameTime = project.moveEditInfo.effectInfo.frameTime;
    // Adds the edit source from passThroughParams, so this move-effect JSON also says where the
    // edit came from.
    String moveInfo = LogBuilder.create().put("source", project.passThroughParams.editSource).put("moveInfo", JsonHelper.GSON.toJson(moveEffectConfig)).build().toString();

    // Sent as a task event with action MOVE_EDIT rather than a click. The Kanas side reuses the
    // CLICK_NEXT action with the move params.
    TaskPackage task = new TaskPackage();
    task.action = "MOVE_EDIT";

    ClickLogBuilder.task()
            .withTask(task)
            .category("edit_next")
            .name("CLICK_NEXT")
            .setParams(moveInfo).log();
    EventBuilder logEvent = EventBuilder.newBuilder().action("CLICK_NEXT")
            .params(moveInfo)
            .build();
    Kanas.get().addEvent(logEvent);
  }
}
