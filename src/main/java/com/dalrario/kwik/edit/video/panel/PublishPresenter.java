/*
 * Drives the next button that leaves editing for publishing. A click checks that a re-edit has
 * changed something, posts a RefreshEvent and logs. It then builds the publish parameters on the
 * io scheduler: a copy of the editor project with sticker assets added, the edit and publish
 * modes, the music, mosaic and text-sticker data as JSON, and the pass-through params. The result
 * returns on the main thread and starts the publish screen, whose publish result finishes this
 * activity with RESULT_OK. Any failure is reported and shown as an error toast.
 */
package com.dalrario.kwik.edit.video.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.background.util.BackgroundEdits;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.RefreshEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.StickerAssetUtils;
import com.dalrario.kwik.edit.video.project2.VideoEditProjectUtils;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentParser;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UselessResource;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.util.StickerHelper;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.UgcParamsFactory;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.ViewUtils;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;
import org.wysaid.nativePort.CGESubTitleEffect;

public final class PublishPresenter extends BaseEditPresenter {
  private TextView nextButton;
  /**
   * Holds the sticker folder entry from the latest buildPublishParams; null before the first
   * build.
   */
  private UselessResource stickerDirResource;

  /**
   * Starts from the default export options and copies the three skip-transcode settings from the
   * stored config. Any exception, including one from a missing config, is rethrown unchecked.
   */
  private static EditorSdk2.ExportOptions createExportOptions() {
    try {
      EditorSdk2.ExportOptions options = EditorSdk2Utils.createDefaultExportOptions();

      ConfigResponse.SkipTranscodeConfig skipConfig = ModelPreferenceHelper.getSkipTranscodeConfig();
      options.skipTranscodeConfig = new EditorSdk2.ProtoSkipTranscodeConfig();
      options.skipTranscodeConfig.enabled = skipConfig.enabled;
      options.skipTranscodeConfig.supportAdvancedColorspace = skipConfig.supportAdvancedColorspace;
      options.skipTranscodeConfig.maxBytes = skipConfig.maxBytes;
      return options;
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    nextButton = findViewById(R.id.next_view);
  }

  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);

    // Styling is skipped while the activity is finishing, but the listener, visibility and click
    // handling below are still set.
    if (!isEditLocked()) {
      nextButton.setBackground(DesignDrawables.createRoundRect(R.color.color_ff6000, 12));
      nextButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
    }

    eventBus.register(new EventListener<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        // Fades the button to the visibility carried by each event, so postSegmentEvent hides it
        // and postProgress shows it again.
        ViewUtils.fadeTo(nextButton, event.visible, true);
      }
    });

    nextButton.setVisibility(View.VISIBLE);
    nextButton.setOnClickListener(view -> PublishPresenter.this.onNextClicked(view));

    ViewUtils.applyTouchFeedback(nextButton);
  }

  private void onNextClicked(View view) {
    startPublish();
  }

  void startPublish() {
    // In re-edit mode, a publish with no background edit, no edit music and no sticker only shows
    // a tip and builds nothing.
    if (isReeditMode() && !hasEditedContent()) {
      ToastUtil.normal(R.string.re_edit_tip);
      return;
    }
    // The refresh and the log run on the main thread before the build starts on the io scheduler.
    eventBus.post(new RefreshEvent());
    EditLogger.logNext(getProject());
    prepareAndPublish();
  }

  private boolean hasEditedContent() {
    EditProject editProject = getProject();
    return BackgroundEdits.hasEdits(editProject.backgroundProject)
            || editProject.editMusicInfo != null
            || !CollectionUtils.isEmpty(editProject.stickers);
  }

  @SuppressLint("CheckResult")
  void prepareAndPublish() {
    // A detached view means nothing is built, so no loading state or publish screen starts.
    if (isViewDetached()) {
      return;
    }

    // Errors from the build, including the checked ones from parsing and any rethrown from
    // createExportOptions, reach showPublishError.
    io.reactivex.Observable
            .fromCallable(() -> buildPublishParams())
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.MAIN)
            .compose(new RxLoadingTransformer<PublishIntentParams>())
            .subscribe(params -> launchPublish(params), e -> showPublishError(e));
  }

  private PublishIntentParams buildPublishParams() throws EditorSdk2InternalErrorException, IOException {
    EditProject editProject = getProject();
    // Serializing and parsing back yields a separate message, so the sticker assets added below
    // leave the project being edited unchanged.
    EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(EditorSdk2.VideoEditorProject.toByteArray(editProject.videoEditorProject));

    for (StickerDrawable stickerDrawable : editProject.stickers) {
      if (stickerDrawable instanceof TextStickerDrawable
              && ((TextStickerDrawable) stickerDrawable).getEffectType() != CGESubTitleEffect.EffectType.NONE) {
        continue;
      }
      // 除带特效的文字贴纸外，其余贴纸都添加到动画字幕轨道中
      project.animatedSubAssets = CollectionUtils.appendToArray(project.animatedSubAssets,
              StickerAssetUtils.createStickerAnimatedAsset(editProject, stickerDrawable));
    }

    // Fills newVideoContext before it is turned into projectInfoJson below. Its own failures are
    // reported and do not stop the build.
    fillProjectInfo();

    PublishIntentParams params = new PublishIntentParams(com.google.protobuf.nano.MessageNano.toByteArray(project));
    params.editMode = resolveEditMode();
    // Gets the copy, so the publish mode is decided with the added sticker assets in place.
    params.publishMode = resolvePublishMode(project);
    params.draftId = editProject.draftId;

    // Edit music wins over record music; with neither set, music is null.
    MusicInfo musicInfo = editProject.editMusicInfo != null ? editProject.editMusicInfo
            : (editProject.recordMusicInfo != null ? editProject.recordMusicInfo : null);
    params.music = musicInfo != null ? musicInfo.music : null;
    params.mosaicJson = JsonHelper.GSON.toJson(editProject.mosaicActions);
    params.textStickersJson = JsonHelper.GSON.toJson(collectTextStickerActions(editProject));
    params.clipResult = editProject.videoClipResult;
    params.reEditInfo = editProject.reEditInfo;
    params.projectInfoJson = JsonHelper.GSON.toJson(editProject.newVideoContext);
    params.moveEffectInfo = editProject.moveEditInfo != null ? editProject.moveEditInfo.effectInfo : null;

    // The project's own passThroughParams object is changed and passed on. When the sticker dir is
    // non-empty, the entry added by an earlier call is replaced by a new one.
    PassThroughParams passThruParams = editProject.passThroughParams;
    File stickerDir = StickerAssetUtils.getStickerDir(editProject);
    if (stickerDir.exists() && !CollectionUtils.isEmpty(stickerDir.list())) {
      if (passThruParams.uselessResources == null) {
        passThruParams.uselessResources = new ArrayList<>();
      }
      // On the first build stickerDirResource is null, so this removes nothing unless the list
      // holds a null.
      passThruParams.uselessResources.remove(stickerDirResource);
      stickerDirResource = new UselessResource(stickerDir.getAbsolutePath());
      passThruParams.uselessResources.add(stickerDirResource);
    }
    params.passThroughParams = passThruParams;

    // Works on the same passThroughParams object, so the ugc params are decided after the sticker
    // entry is in place.
    applyUgcParams(params.passThroughParams);
    return params;
  }

  private void launchPublish(PublishIntentParams params) {
    Intent intent = ModuleManager.get(PublishModuleBridge.class).buildPublishIntent(params);
    // Only a result recognized as a publish result closes this screen; other results and cancels
    // leave the editor open.
    activity.startActivityForCallback(intent, ACTIVITY_REQUEST, new ActivityCallback() {
      @Override
      public void onResult(Intent data) {
        if (PublishIntentParser.isPublishResult(data)) {
          activity.setResult(Activity.RESULT_OK, data);
          activity.finish();
        }
      }

      public void onCancelled(Intent data) {
      }
    });
  }

  /**
   * Runs on the main thread because of observeOn, so the toast can be shown directly.
   */
  private static void showPublishError(Throwable error) {
    ErrorReporter.report(error);
    ToastUtil.error(R.string.movie_build_err);
  }

  /**
   * Collects the actions of text stickers that have an effect, which are exactly the stickers
   * skipped when assets are added. Each sticker is therefore sent one way or the other.
   */
  private List<TextStickerAction> collectTextStickerActions(EditProject project) {
    List<TextStickerAction> actions = new ArrayList<>();
    if (!CollectionUtils.isEmpty(project.stickers)) {
      for (StickerDrawable stickerDrawable : project.stickers) {
        if (stickerDrawable instanceof TextStickerDrawable) {
          TextStickerDrawable textStickerDrawable = (TextStickerDrawable) stickerDrawable;
          if (textStickerDrawable.getEffectType() != CGESubTitleEffect.EffectType.NONE) {
            actions.add((TextStickerAction) textStickerDrawable.getAction());
          }
        }
      }
    }
    return actions;
  }

  void fillProjectInfo() {
    try {
      // Writes into the project's own newVideoContext; a failure partway through keeps the fields
      // already set.
      EditProject project = getProject();
      EditProjectInfo projectInfo = project.newVideoContext;
      projectInfo.originWidth = EditorSdk2Utils.getComputedWidth(project.videoEditorProject);
      projectInfo.originHeight = EditorSdk2Utils.getComputedHeight(project.videoEditorProject);
      // The computed duration in seconds becomes milliseconds, so 12.5 s gives 12500.
      projectInfo.originDuration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project.videoEditorProject));
      projectInfo.meta = VideoEditProjectUtils.getProjectName(project);
      // Without a draft id the value is "preview" plus the edit source, such as "previewcamera";
      // with a draft id it is "previewdraft".
      projectInfo.fromPage = "preview" + (TextUtils.isEmpty(project.draftId) ? project.passThroughParams.editSource : "draft");
      if (project.recordMusicInfo != null && !TextUtils.isEmpty(project.recordMusicInfo.musicMeta)) {
        projectInfo.recordMusic = new JSONObject(project.recordMusicInfo.musicMeta);
      }
      if (project.editMusicInfo != null && !TextUtils.isEmpty(project.editMusicInfo.musicMeta)) {
        projectInfo.onlineMusic = new JSONObject(project.editMusicInfo.musicMeta);
      }
      if (project.filter != null) {
        projectInfo.theme = project.filter.name;
      }
    } catch (Throwable e) {
      ErrorReporter.report(e);
    }
  }

  void applyUgcParams(PassThroughParams params) {
    if (params == null) {
      return;
    }
    EditProject project = getProject();
    // Keeps the incoming value so that the branches for record music type 10 can pass it through
    // unchanged.
    UgcParams ugcParams = params.ugcParams;
    // For a re-edit, the ugc params change only when edit music is set: type 6 gets new params and
    // any other type clears them.
    if (project.reEditInfo != null) {
      if (project.editMusicInfo != null) {
        if (project.editMusicInfo.music.type == 6) {
          params.ugcParams = UgcParamsFactory.create();
        } else {
          params.ugcParams = null;
        }
      }
    } else {
      // With no music at all, a project with video paths gets new params, while a photo-only
      // project ends with null.
      if (project.recordMusicInfo == null && project.editMusicInfo == null) {
        if (!CollectionUtils.isEmpty(project.videoPaths)) {
          params.ugcParams = UgcParamsFactory.create();
        } else {
          params.ugcParams = null;
        }
      } else if (project.recordMusicInfo != null && project.editMusicInfo != null) {
        int recordType = project.recordMusicInfo.music.type;
        int editType = project.editMusicInfo.music.type;
        // For example, edit 6 with record 6 gives new params, edit 6 with record 10 keeps the
        // incoming ones, and edit 5 with record 6 clears them.
        if (editType == 6 && recordType == 6) {
          params.ugcParams = UgcParamsFactory.create();
        } else if (editType == 6 && recordType == 10) {
          params.ugcParams = ugcParams;
        } else {
          params.ugcParams = null;
        }
      } else if (project.editMusicInfo != null) {
        // The params are left as they are when the edit music equals the music already in
        // musicParams; otherwise its type decides.
        if (params.musicParams == null || !Objects.equals(project.editMusicInfo.music, params.musicParams.music)) {
          if (project.editMusicInfo.music.type == 6) {
            params.ugcParams = UgcParamsFactory.create();
          } else {
            params.ugcParams = null;
          }
        }
      } else {
        // Only record music is set here: type 10 keeps the incoming params, type 6 gets new ones,
        // and any other type clears them.
        int recordType = project.recordMusicInfo.music.type;
        if (recordType == 10) {
          params.ugcParams = ugcParams;
        } else if (recordType == 6) {
          params.ugcParams = UgcParamsFactory.create();
        } else {
          params.ugcParams = null;
        }
      }
    }
  }

  /**
   * Checks run in order and the first match wins: move effect points or no images give 1, several
   * images or edit music give 2, an animated or effect sticker gives 2, and anything else gives 3.
   * For example, one image with a single static sticker and no music reaches 3.
   */
  int resolveEditMode() {
    EditProject editProject = getProject();
    if (!CollectionUtils.isEmpty(editProject.moveEditInfo.effectInfo.effectPoints)) {
      return 1;
    } else if (CollectionUtils.isEmpty(editProject.imagePaths)) {
      return 1;
    } else if (editProject.imagePaths.length != 1) {
      return 2;
    } else if (editProject.editMusicInfo != null){
      return 2;
    } else if (!CollectionUtils.isEmpty(editProject.stickers)) {
      for (StickerDrawable stickerDrawable : editProject.stickers) {
        if (StickerHelper.isAnimatedSticker(stickerDrawable) || isSubtitleWithEffect(stickerDrawable)) {
          return 2;
        }
      }
    }
    return 3;
  }

  /**
   * Returns 0 when there is no stored config or uploadType is not 2. With uploadType 2, a single
   * image path gives 0 and anything else 1. The exception is fragment export on with hasVideo
   * true: then a clipkit result of 1 gives 2, else 1.
   */
  int resolvePublishMode(EditorSdk2.VideoEditorProject project) {
    ConfigResponse.RickonConfig rickonConfig = ModelPreferenceHelper.getRickonConfig();
    if (rickonConfig == null) {
      return 0;
    }
    if (rickonConfig.uploadType == 2) {
      if (rickonConfig.useFragmentExport) {
        if (hasVideo()) {
          // createExportOptions may throw unchecked here; since this runs inside the build, the
          // error ends in showPublishError.
          return com.kwai.video.clipkit.f.b(project, createExportOptions()) == 1 ? 2 : 1;
        } else {
          return hasSingleImage() ? 0 : 1;
        }
      } else {
        return hasSingleImage() ? 0 : 1;
      }
    }

    return 0;
  }

  private boolean isSubtitleWithEffect(StickerDrawable stickerDrawable) {
    // The same test that keeps effect text stickers out of the asset list and puts them into the
    // text sticker JSON.
    return stickerDrawable instanceof TextStickerDrawable
            && ((TextStickerDrawable) stickerDrawable).getEffectType() != CGESubTitleEffect.EffectType.NONE;
  }

  /**
   * Request code sent with the publish intent.
   */
  private static final int ACTIVITY_REQUEST = 17;

  private static final int cornerRadius = DimenUtils.dpToPx(12.0F);
}
