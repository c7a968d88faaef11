/*
 * Sends each recording-screen event to two sinks: a click or custom log built with ClickLogBuilder
 * and protobuf content packages, and a named analytics event whose params are a JSON-like string.
 * Small click reports run synchronously on the caller's thread. Camera info, size, cost, feature
 * and finish reports run their send* method on RxSchedulers.ASYNC under a 2000 ms timeout, and
 * drop both the result and any error. The static step, set through setStep, is the only shared
 * state, and createLogBuilder adds it to the params of most reports. Proto and JSON builders for
 * the same report read the same input separately, so their contents must be kept matching by hand.
 */
package com.dalrario.kwik.record.report;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.d.prefs.RecordPreferenceHelper;
import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.camerasdk.CameraManager;
import com.dalrario.kwik.camerasdk.recorder.SegmentInfo;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.record.model.RecordSegment;
import com.dalrario.kwik.record.state.RecordState;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils;
import com.kuaishou.client.log.content.proto.gen.nano.ContentPackage;
import com.kuaishou.client.log.content.proto.gen.nano.FilterDetailPackage;
import com.kuaishou.client.log.content.proto.gen.nano.MusicClipPackage;
import com.kuaishou.client.log.content.proto.gen.nano.MusicPackage;
import com.kuaishou.client.log.content.proto.gen.nano.RecordFeaturesPackage;
import com.kuaishou.client.log.content.proto.gen.nano.RecordFinishPackage;
import com.kuaishou.client.log.content.proto.gen.nano.RecordFpsInfoPackage;
import com.kuaishou.client.log.content.proto.gen.nano.RecordInfoPackage;
import com.kuaishou.client.log.content.proto.gen.nano.SegmentPackage;
import com.kuaishou.client.log.event.proto.gen.nano.ElementPackage;
import com.kuaishou.proto.log.report.client.nano.packages.ResultPackage;
import com.kwai.camerasdk.models.PreviewStats;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RecordReporter {
  /**
   * Shared by every caller; when null or empty it is left out of params entirely.
   */
  private static String step;

  /**
   * Reports sent after this call carry the new step until it is changed again.
   */
  public static void setStep(String step) {
    RecordReporter.step = step;
  }

  public static void reportCameraSwitch(int cameraType) {
    // The camera type is sent as the click's numeric value, widened to double.
    ClickLogBuilder.click().setParams(baseParams()).name("camera_switch").setValue((double) cameraType).log();
    // Only 2 maps to "BACKGROUND"; any other value, such as 1 or 0, is sent as "FRONT".
    String params = createLogBuilder().toBuilder().put("cameraType", cameraType == 2 ? "BACKGROUND" : "FRONT").build().toString();
    EventBuilder event = EventBuilder.newBuilder()
            .action("CLICK_CAMERA_SWITCH")
            .params(params)
            .build();
    Kanas.get().addEvent(event);


  }

  /**
   * Status is sent raw to the click log and named in the event: 1 becomes CHECKED, 2 becomes
   * UNCHECKED, and anything else becomes UNKNOWN.
   */
  public static void reportFlashlight(int status) {
    reportActionWithStatus(status, "camera_flashlight", "CLICK_CAMERA_FLASHLIGHT");
  }

  public static void reportBeautify(int status) {
    reportActionWithStatus(status, "camera_beautify", "CLICK_CAMERA_BEAUTIFY");
  }

  public static void reportCountdown(int status) {
    reportActionWithStatus(status, "camera_countdown", "CLICK_CAMERA_COUNTDOWN");
  }

  public static void reportMusic() {
    reportSimpleAction("camera_music", "CLICK_MUSIC");
  }

  public static void reportClose() {
    reportSimpleAction("camera_close", "CLICK_CLOSE");
  }

  public static void reportDelete() {
    reportSimpleAction("camera_delete", "CLICK_DELETE");
  }

  public static void reportNext() {
    reportSimpleAction("camera_next", "CLICK_NEXT");
  }

  public static void reportImport() {
    reportSimpleAction("click_import", "CLICK_IMPORT");
  }

  /**
   * The type goes to the click log only; the event params carry just step and action.
   */
  public static void reportStartRecord(int type) {
    reportAction(type, "camera_start_record", "CLICK_START_RECORD");
  }

  public static void reportStopRecord(int type) {
    reportAction(type, "camera_stop_record", "CLICK_STOP_RECORD");
  }

  public static void reportFilter() {
    reportSimpleAction("camera_filter", "CLICK_FILTER");
  }

  public static void reportFilterSelect(Filter filter, int type) {
    // A null filter sends nothing to either sink.
    if (filter == null) {
      return;
    }

    ClickLogBuilder.click().type(type)
            .setParams(baseParams()).name(filter.name)
            .action(854).log();

    String params = createLogBuilder().toBuilder().put("filter", filter.name).build().toString();
    EventBuilder event = EventBuilder.newBuilder()
            .action("SELECT_FILTER")
            .params(params)
            .build();
    Kanas.get().addEvent(event);


  }

  public static void reportMusicTrim() {
    reportSimpleAction("camera_music_clip", "CLICK_MUSIC_TRIM");
  }

  public static void reportMusicReselect() {
    reportSimpleAction("camera_reselect_music", "CLICK_MUSIC_RESELECT");
  }

  public static void reportMusicCancel() {
    reportSimpleAction("camera_cancel_music", "CLICK_MUSIC_REMOVE");
  }

  /**
   * Location and duration go to both sinks as decimal strings, and a null music id or name becomes
   * an empty string.
   */
  public static void reportMusicTrimConfirm(int location, int duration, String musicId, String musicName) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.type = 51;
    ContentPackage contentPackage = new ContentPackage();
    MusicClipPackage musicClipPackage = new MusicClipPackage();
    MusicPackage musicPackage = new MusicPackage();
    contentPackage.musicClipPackage = musicClipPackage;
    contentPackage.musicPackage = musicPackage;
    musicClipPackage.location = String.valueOf(location);
    musicClipPackage.duration = String.valueOf(duration);
    musicPackage.id = StringUtils.emptyIfNull(musicId);
    musicPackage.name = StringUtils.emptyIfNull(musicName);
    ClickLogBuilder.click().name("camera_clip")
            .action(828).setElement(elementPackage).contentPackage(contentPackage).log();
    // The event action is the generic CLICK_CONFIRM, so the "action" param is what distinguishes
    // this confirm from others.
    String params = createLogBuilder().toBuilder().put("action", "music_trim_confirm")
            .put("location", String.valueOf(location))
            .put("duration", String.valueOf(duration))
            .put("music_id", StringUtils.emptyIfNull(musicId))
            .put("music_name", StringUtils.emptyIfNull(musicName)).build().toString();
    EventBuilder event = EventBuilder.newBuilder()
            .action("CLICK_CONFIRM")
            .params(params)
            .build();
    Kanas.get().addEvent(event);



  }

  /**
   * The returned subscription is discarded, which is why the lint check is suppressed. A send that
   * throws or passes 2000 ms ends in the empty error consumer, silently.
   */
  @SuppressLint("CheckResult")
  public static void reportCameraInfo(final CameraManager cameraManager) {
    Observable.fromCallable(() -> sendCameraInfo(cameraManager))
            .timeout(2000L, TimeUnit.MILLISECONDS)
            .subscribeOn(RxSchedulers.ASYNC)
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }


  /**
   * Camera values are read before the null check. Without preview stats it returns FALSE and
   * nothing is logged.
   */
  private static Boolean sendCameraInfo(CameraManager cameraManager) {
    PreviewStats size = cameraManager.getPreviewStats();
    String encodeType = cameraManager.getEncodeType();
    boolean cameraType = cameraManager.isFrontCamera();
    boolean beauty = RecordPreferenceHelper.isOpenBeauty();
    if (size == null) {
      return Boolean.FALSE;
    }
    // type 1: camera preview
    RecordReporter.sendFpsReport(1, (int) size.getMinFps(), (int) size.getMaxFps(),
            (int) size.getAverageFps(), size.getWidth(), size.getHeight(), cameraType, beauty, encodeType);
    return Boolean.TRUE;
  }

  @SuppressLint("CheckResult")
  public static void reportCameraSize(final RecordingStats stats, final CameraManager cameraManager) {
    Observable.fromCallable(() -> sendCameraSize(cameraManager, stats))
            .timeout(2000L, TimeUnit.MILLISECONDS)
            .subscribeOn(RxSchedulers.ASYNC)
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }


  /**
   * Mirrors sendCameraInfo, but takes its numbers from the recording stats passed in rather than
   * from the camera's preview.
   */
  private static Boolean sendCameraSize(CameraManager cameraManager, RecordingStats stats) {
    String encodeType = cameraManager.getEncodeType();
    boolean cameraType = cameraManager.isFrontCamera();
    boolean beauty = RecordPreferenceHelper.isOpenBeauty();
    if (stats == null) {
      return Boolean.FALSE;
    }
    // type 2: recording
    RecordReporter.sendFpsReport(2, (int) stats.getMinFps(), (int) stats.getMaxFps(),
            (int) stats.getAverageFps(), stats.getWidth(), stats.getHeight(), cameraType, beauty,
            encodeType);
    return Boolean.TRUE;
  }


  @SuppressLint("CheckResult")
  public static void reportRecordCost(final int action, final String encodeType, final long cost) {
    Observable.fromCallable(() -> sendRecordCost(action, encodeType, cost))
            .timeout(2000, TimeUnit.MILLISECONDS)
            .subscribeOn(RxSchedulers.ASYNC)
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  /**
   * The proto maps "hardware" to 1 and any other non-empty type to 2, and leaves the field at its
   * default for null or empty. The event keeps the raw string.
   */
  private static Boolean sendRecordCost(int action, String encodeType, long cost) {
    RecordInfoPackage recordInfoPackage = new RecordInfoPackage();
    recordInfoPackage.action = action;
    if (!TextUtils.isEmpty(encodeType)) {
      if (encodeType.equals("hardware")) {
        recordInfoPackage.encodeType = 1;
      } else {
        recordInfoPackage.encodeType = 2;
      }
    }

    recordInfoPackage.costTime = cost;
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.recordInfoPackage = recordInfoPackage;
    ClickLogBuilder.custom().setPage(7).type(3).contentPackage(contentPackage).log();
    // The action code is named through stateName for the event, for example 4 becomes
    // START_RECORD.
    String params = LogBuilder.newBuilder().put("action", stateName(action))
            .put("encodeType", encodeType).put("cost",
                    cost).build().toString();
    EventBuilder event = EventBuilder.newBuilder()
            .action("VIDEO_REC_INFO")
            .params(params)
            .build();
    Kanas.get().addEvent(event);
    return true;
  }


  @SuppressLint("CheckResult")
  public static void reportRecordFeatures(RecordState state) {
    Observable.fromCallable(() -> sendRecordFeatures(state))
            .timeout(2000, TimeUnit.MILLISECONDS)
            .subscribeOn(RxSchedulers.ASYNC)
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  /**
   * The proto and JSON are built independently from the same state, so each reads the beauty
   * preference on its own.
   */
  private static Boolean sendRecordFeatures(RecordState state) {
    ContentPackage contentPackage = RecordReporter.buildFeatureProto(state);
    ClickLogBuilder.custom().setPage(7)
            .type(3).contentPackage(contentPackage).log();
    String params = buildFeaturesJson(state);
    EventBuilder event = EventBuilder.newBuilder()
            .action("VIDEO_REC_FEATURES")
            .params(params)
            .build();
    Kanas.get().addEvent(event);
    return true;
  }

  /**
   * Flattens the filters of every segment, in segment order, into one array tagged with each
   * segment's index. For example, segments with index 0 holding A and B, index 1 holding none, and
   * index 2 holding C give three details with segmentIndex 0, 0 and 2.
   */
  static ContentPackage buildFeatureProto(RecordState state) {
    RecordFeaturesPackage featuresPackage = new RecordFeaturesPackage();
    featuresPackage.beauty = RecordPreferenceHelper.isOpenBeauty();
    // Music metadata is added only when both musicInfo and its music are present.
    if (state.musicInfo != null && state.musicInfo.music != null) {
      featuresPackage.musicMeta = LocalMusicUtil.toJson(state.musicInfo.music).toString();
    }

    if (!CollectionUtils.isEmpty(state.segments)) {
      ArrayList details = new ArrayList();
      Iterator segmentIterator = state.segments.iterator();

      while (segmentIterator.hasNext()) {
        RecordSegment segment = (RecordSegment) segmentIterator.next();
        if (!CollectionUtils.isEmpty(segment.filters)) {
          Iterator filterIterator = segment.filters.iterator();

          while (filterIterator.hasNext()) {
            Filter filter = (Filter) filterIterator.next();
            FilterDetailPackage detail = new FilterDetailPackage();
            detail.id = StringUtils.emptyIfNull(filter.id);
            detail.name = StringUtils.emptyIfNull(filter.name);
            // The index is the filter's position as FilterManager reports it, not its position
            // within the segment.
            detail.index = FilterManager.indexOfFilter(filter);
            detail.segmentIndex = segment.index;
            details.add(detail);
          }
        }
      }

      // When no segment has filters, filterDetails keeps its default instead of getting an empty
      // array.
      if (details.size() > 0) {
        featuresPackage.filterDetails = (FilterDetailPackage[]) details.toArray(new FilterDetailPackage[details.size()]);
      }
    }

    ContentPackage contentPackage = new ContentPackage();
    contentPackage.recordFeaturesPackage = featuresPackage;
    return contentPackage;
  }

  /**
   * JSON twin of buildFeatureProto; a change to one must be made to the other to keep both sinks
   * matching.
   */
  static String buildFeaturesJson(RecordState state) {
    FeaturesPayload payload = new FeaturesPayload();
    payload.beauty = RecordPreferenceHelper.isOpenBeauty();
    if (state.musicInfo != null && state.musicInfo.music != null) {
      payload.musicMeta = LocalMusicUtil.toJson(state.musicInfo.music).toString();
    }

    if (!CollectionUtils.isEmpty(state.segments)) {
      ArrayList filters = new ArrayList();
      Iterator segmentIterator = state.segments.iterator();

      while (segmentIterator.hasNext()) {
        RecordSegment segment = (RecordSegment) segmentIterator.next();
        if (!CollectionUtils.isEmpty(segment.filters)) {
          Iterator filterIterator = segment.filters.iterator();

          while (filterIterator.hasNext()) {
            Filter filter = (Filter) filterIterator.next();
            FeaturesPayload.FilterPayload filterPayload = new FeaturesPayload.FilterPayload();
            filterPayload.id = StringUtils.emptyIfNull(filter.id);
            filterPayload.name = StringUtils.emptyIfNull(filter.name);
            filterPayload.index = FilterManager.indexOfFilter(filter);
            filterPayload.segmentIndex = segment.index;
            filters.add(filterPayload);
          }
        }
      }

      // With no filters found, the filters list stays null rather than empty.
      if (filters.size() > 0) {
        payload.filters = filters;
      }
    }

    return JsonHelper.GSON.toJson(payload);
  }

  @SuppressLint("CheckResult")
  public static void reportRecordFinish(RecordState state, String encodeType, long timeCost) {
    Observable.fromCallable(() -> sendRecordFinish(state, encodeType, timeCost))
            .timeout(2000, TimeUnit.MILLISECONDS)
            .subscribeOn(RxSchedulers.ASYNC)
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  /**
   * Builds one SegmentPackage per recorded segment, in the session's order. An empty list yields a
   * zero-length array, unlike filterDetails, which is left unset.
   */
  private static Boolean sendRecordFinish(RecordState state, String encodeType, long timeCost) {
    List<SegmentInfo> segmentInfos = state.session.getSegmentInfos();
    RecordFinishPackage finishPackage = new RecordFinishPackage();
    if (!TextUtils.isEmpty(encodeType)) {
      if (encodeType.equals("hardware")) {
        finishPackage.encodeType = 1;
      } else {
        finishPackage.encodeType = 2;
      }
    }

    SegmentPackage[] segmentPackages = new SegmentPackage[segmentInfos.size()];

    for (int i = 0; i < segmentInfos.size(); ++i) {
      SegmentInfo segmentInfo = segmentInfos.get(i);
      SegmentPackage segmentPackage = new SegmentPackage();
      segmentPackage.avgFps = segmentInfo.avgFps;
      segmentPackage.maxFps = segmentInfo.maxFps;
      segmentPackage.minFps = segmentInfo.minFps;
      segmentPackage.width = segmentInfo.width;
      segmentPackage.height = segmentInfo.height;
      segmentPackage.duration = segmentInfo.duration;
      segmentPackages[i] = segmentPackage;
    }

    finishPackage.segments = segmentPackages;
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.recordFinishPackage = finishPackage;
    // Time cost travels in the result package rather than the finish package.
    ResultPackage resultPackage = new ResultPackage();
    resultPackage.timeCost = timeCost;
    ClickLogBuilder.custom().setPage(7)
            .type(440).contentPackage(contentPackage).resultPackage(resultPackage).log();
    // The JSON side fetches the segment list again from the session rather than reusing this one.
    String params = buildFinishJson(state, encodeType, timeCost);
    EventBuilder event = EventBuilder.newBuilder()
            .action("FINISH_RECORDING")
            .params(params)
            .build();
    Kanas.get().addEvent(event);
    return true;
  }

  /**
   * Keeps the encode type as its raw string, while the proto maps it to 1 or 2.
   */
  static String buildFinishJson(RecordState state, String encodeType, long timeCost) {
    RecordInfoPayload payload = new RecordInfoPayload();
    payload.encodeType = encodeType;
    payload.timeCost = timeCost;
    ArrayList segments = new ArrayList();
    Iterator iterator = state.session.getSegmentInfos().iterator();

    while (iterator.hasNext()) {
      SegmentInfo segmentInfo = (SegmentInfo) iterator.next();
      RecordInfoPayload.SegmentPayload segmentPayload = new RecordInfoPayload.SegmentPayload();
      segmentPayload.avgFps = segmentInfo.avgFps;
      segmentPayload.maxFps = segmentInfo.maxFps;
      segmentPayload.minFps = segmentInfo.minFps;
      segmentPayload.width = segmentInfo.width;
      segmentPayload.height = segmentInfo.height;
      segmentPayload.duration = segmentInfo.duration;
      segments.add(segmentPayload);
    }

    payload.segments = segments;
    return JsonHelper.GSON.toJson(payload);
  }

  /**
   * The whole report is skipped if any fps is negative or either dimension is zero or less; for
   * example, a width of 0 sends nothing.
   */
  private static void sendFpsReport(int type, int minFps, int maxFps, int averageFps, int width, int height, boolean frontCamera, boolean beauty, String encodeType) {
    if (minFps >= 0 && maxFps >= 0 && averageFps >= 0 && width > 0 && height > 0) {
      RecordFpsInfoPackage fpsInfoPackage = new RecordFpsInfoPackage();
      fpsInfoPackage.type = type;
      fpsInfoPackage.minFps = minFps;
      fpsInfoPackage.maxFps = maxFps;
      fpsInfoPackage.averageFps = averageFps;
      fpsInfoPackage.beauty = beauty;
      // Front maps to 1 and any other camera to 2, matching reportCameraSwitch, where 2 means
      // "BACKGROUND".
      fpsInfoPackage.cameraType = frontCamera ? 1 : 2;
      fpsInfoPackage.height = height;
      fpsInfoPackage.width = width;
      // Only the exact string "hardware" maps to 1; every other value maps to 2.
      if (encodeType.equals("hardware")) {
        fpsInfoPackage.encodeType = 1;
      } else {
        fpsInfoPackage.encodeType = 2;
      }

      // Always reported as false; nothing here checks effects.
      boolean effectEnabled = false;
      fpsInfoPackage.effectEnabled = effectEnabled;
      ContentPackage contentPackage = new ContentPackage();
      contentPackage.recordFpsInfoPackage = fpsInfoPackage;
      ClickLogBuilder.custom().setPage(7)
              .type(3).contentPackage(contentPackage).log();
      // The average goes out under the key "average", not "averageFps", and the camera is named
      // instead of numbered.
      String params = LogBuilder.newBuilder().put("type", type).put("minFps",
              minFps).put("maxFps", maxFps).put("average", averageFps).put("beauty",
              beauty).put("cameraType", frontCamera ? "FRONT" : "BACKGROUND").put("height", height)
              .put("width", width).put("encodeType", encodeType).build().toString();
      EventBuilder event = EventBuilder.newBuilder()
              .action("VIDEO_REC_FPS")
              .params(params)
              .build();
      Kanas.get().addEvent(event);
    }
  }

  /**
   * Shared body for start and stop; the type reaches the click log but not the event params.
   */
  private static void reportAction(int type, String action, String eventAction) {
    ClickLogBuilder.click().type(type).setParams(baseParams())
            .name(action).log();
    String params = createLogBuilder().toBuilder().put("action", action).build().toString();
    EventBuilder event = EventBuilder.newBuilder()
            .action(eventAction)
            .params(params)
            .build();
    Kanas.get().addEvent(event);


  }

  private static void reportActionWithStatus(int status, String action, String eventAction) {
    ClickLogBuilder.click().setParams(baseParams())
            .name(action).status(status).log();
    String params = createLogBuilder().toBuilder().put("action", action).put("status",
            statusName(status)).build().toString();
    EventBuilder event = EventBuilder.newBuilder()
            .action(eventAction)
            .params(params)
            .build();
    Kanas.get().addEvent(event);


  }

  private static void reportSimpleAction(String action, String eventAction) {
    ClickLogBuilder.click().setParams(baseParams())
            .name(action).log();
    String params = RecordReporter.createLogBuilder().toBuilder()
            .put("action", action).build().toString();
    EventBuilder event = EventBuilder.newBuilder()
            .action(eventAction)
            .params(params)
            .build();
    Kanas.get().addEvent(event);


  }

  /**
   * String form of the step-only params, attached to click logs; it is empty of keys when no step
   * is set.
   */
  private static String baseParams() {
    return createLogBuilder().toString();
  }

  /**
   * Holds only the step. Callers add their keys through toBuilder before building the event
   * params.
   */
  private static LogBuilder createLogBuilder() {
    LogBuilder.LogParamsBuilder builder = LogBuilder.newBuilder();
    if (!TextUtils.isEmpty(step)) {
      builder.put("step", step);
    }

    return builder.build();
  }

  /**
   * Maps record action codes 1 to 8 to names for sendRecordCost's event; any other code becomes
   * UNKNOWN.
   */
  static String stateName(int state) {
    switch (state) {
      case 1:
        return "STOP_RECORD";
      case 2:
        return "FINISH_RECORD";
      case 3:
        return "CANCEL_RECORD";
      case 4:
        return "START_RECORD";
      case 5:
        return "PAUSE_RECORD";
      case 6:
        return "OPEN_CAMERA";
      case 7:
        return "RECORDING";
      case 8:
        return "FRAME_PROCESS";
      default:
        return "UNKNOWN";
    }
  }

  /**
   * For example, 1 gives CHECKED, 2 gives UNCHECKED, and 0 or 3 give UNKNOWN.
   */
  private static String statusName(int status) {
    if (status != 1) {
      return status != 2 ? "UNKNOWN" : "UNCHECKED";
    } else {
      return "CHECKED";
    }
  }

  /**
   * Gson model for VIDEO_REC_FEATURES params; SerializedName pins the JSON keys, so renaming a
   * field leaves the output unchanged.
   */
  private static class FeaturesPayload {
    @SerializedName("beauty")
    public boolean beauty;
    @SerializedName("musicMeta")
    public String musicMeta;
    @SerializedName("filters")
    public List<FilterPayload> filters;

    /**
     * One entry per filter per segment, mirroring FilterDetailPackage field for field.
     */
    public static class FilterPayload {
      @SerializedName("id")
      public String id;
      @SerializedName("name")
      public String name;
      @SerializedName("index")
      public int index;
      @SerializedName("segmentIndex")
      public int segmentIndex;
    }
  }

  /**
   * Gson model for FINISH_RECORDING params; encodeType is the raw string as passed in.
   */
  private static class RecordInfoPayload {
    @SerializedName("encodeType")
    public String encodeType;
    @SerializedName("timeCost")
    public long timeCost;
    @SerializedName("segments")
    public List<SegmentPayload> segments;

    /**
     * Every field is a float, so a width of 720 is written as 720.0 in the JSON.
     */
    private static class SegmentPayload {
      @SerializedName("avgFps")
      public float avgFps;
      @SerializedName("maxFps")
      public float maxFps;
      @SerializedName("minFps")
      public float minFps;
      @SerializedName("width")
      public float width;
      @SerializedName("height")
      public float height;
      @SerializedName("duration")
      public float duration;
    }
  }
}
