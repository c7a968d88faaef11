/*
 * Builds the publish screen's editing project off the main thread and binds it to the presenters.
 * The intent params feed buildProject, which either restores a draft or assembles PublishParams
 * from raw project bytes or a media file. buildPresenterPair then adds move-effect, mosaic and
 * text-sticker filters to a clip filter builder and wraps everything into a PublishState.
 * showResult receives the pair on the main thread, and any error thrown along the way goes to
 * showError, which closes the activity.
 */
package com.dalrario.kwik.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.fragment.BasePageFragment;
import com.dalrario.kwik.config.editor.EditorConfig;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.media.edit.SubtitleEffectManager;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.MoveEffectPoint;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughAnalytics;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicUtils;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.publish.cover.helper.CoverHelper;
import com.dalrario.kwik.publish.draft.PublishDraftHelper;
import com.dalrario.kwik.publish.presenter.PublishPresenters;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.util.SubtitleEffectHelper;
import com.dalrario.kwik.util.AudioUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.FilePatterns;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ViewUtils;
import com.kwai.video.clipkit.SubTitleEffectFilter;
import com.kwai.video.clipkit.d_2;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGEMoveEffectWrapper;

public final class PublishFragment extends BasePageFragment {

  /**
   * Read in onCreate from the fragment arguments and used by buildProject, loadProject and
   * getStatParams; buildProject may overwrite its passThroughParams from a draft.
   */
  private PublishIntentParams params;
  /**
   * Created in onCreateView and set to null in onDestroyView, so showResult binds only while the
   * view exists.
   */
  private PublishPresenters presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Same key PublishModuleBridgeImpl uses when it puts the params into the launch intent.
    params = (PublishIntentParams) getArguments().getParcelable("publish_intent_params");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = ViewUtils.inflate(container, R.layout.publish_fragment);
    presenter = new PublishPresenters();
    presenter.create(view);
    return view;
  }

  @Override
  @SuppressLint("CheckResult")
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Project building runs on the async scheduler and its result comes back on the main
    // scheduler; the chain ends at DESTROY_VIEW.
    io.reactivex.Observable.fromCallable(this::buildProject)
        .map(this::buildPresenterPair)
        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .subscribeOn(RxSchedulers.ASYNC)
        .observeOn(RxSchedulers.MAIN)
        .subscribe(this::showResult, this::showError);
  }

  private PublishParams buildProject() throws Exception {
    // Without project bytes or a file path, only a draft id can supply the project; with none of
    // the three the build fails and showError closes the screen.
    if (params.projectData == null && TextUtils.isEmpty(params.filePath)) {
      if (!TextUtils.isEmpty(params.draftId)) { // 有草稿 id 时直接从草稿加载。
        PublishParams publishParams = PublishDraftHelper.loadPublishInfo(params.draftId);
        // 未标记时，以封面进度是否非零为准
        if (!publishParams.coverProgressChanged) {
          publishParams.coverProgressChanged = publishParams.coverProgress != 0;
        }
        EditorSdk2.VideoEditorProject project = publishParams.project;
        // Every track and animated sub-asset file of the draft must still exist on disk; one
        // missing file rejects the whole draft.
        if (!CollectionUtils.isEmpty(project.trackAssets)) {
          for (EditorSdk2.TrackAsset trackAsset : project.trackAssets) {
            if (!new File(trackAsset.assetPath).exists()) {
              throw new IllegalArgumentException("invalid draft project");
            }
          }
        }
        if (!CollectionUtils.isEmpty(project.animatedSubAssets)) {
          for (EditorSdk2.AnimatedSubAsset animatedSubAsset : project.animatedSubAssets) {
            if (!new File(animatedSubAsset.assetPath).exists()) {
              throw new IllegalArgumentException("invalid draft project");
            }
          }
        }

        // The draft's pass-through params replace the intent's, so getStatParams logs the draft's
        // values.
        params.passThroughParams = publishParams.passThroughParams;

        return publishParams;
      } else {
        throw new RuntimeException("don't support this intent params");
      }
    }

    PublishParams publishParams = new PublishParams();
    // Raw project bytes take precedence over the file path.
    publishParams.project = params.projectData != null
        ? EditorSdk2.VideoEditorProject.parseFrom(params.projectData)
        : loadProject(params.filePath);
    publishParams.filePath = params.filePath;
    publishParams.draftId = params.draftId;
    // Cover progress is the cover time as a fraction of the project duration: 1500 ms in a 6 s
    // project gives 1.5 / 6 = 0.25.
    float finalProgress = (float) (DoubleTimeUnit.MILLISECONDS.toSeconds(params.coverTimeMs) /
        EditorSdk2Utils.getComputedDuration(publishParams.project));
    publishParams.coverProgress = finalProgress;
    publishParams.encodeMediaType = params.editMode;
    publishParams.uploadType = params.publishMode;
    publishParams.clipResult = params.clipResult;
    publishParams.reEditInfo = params.reEditInfo;
    // An empty project-info JSON yields a default EditProjectInfo instead of being parsed.
    publishParams.videoContext = TextUtils.isEmpty(params.projectInfoJson) ?
        new EditProjectInfo() : JsonHelper.GSON.fromJson(params.projectInfoJson, EditProjectInfo.class);
    publishParams.music = params.music;
    publishParams.passThroughParams = params.passThroughParams;
    publishParams.mosaicActions = JsonHelper.GSON.fromJson(
        params.mosaicJson, new TypeToken<List<MosaicAction>>() {
        }.getType());
    publishParams.textStickerActions = JsonHelper.GSON.fromJson(
        params.textStickersJson, new TypeToken<List<TextStickerAction>>() {
        }.getType());
    publishParams.moveEffectInfo = params.moveEffectInfo;

    if (params.passThroughParams != null && !TextUtils.isEmpty(params.passThroughParams.hashTag)) {
      publishParams.tagName = params.passThroughParams.hashTag;
    }
    return publishParams;
  }

  /**
   * Runs on the async scheduler after buildProject. Each optional effect is added to
   * clipFilterBuilder only when its data is present, and the builder then goes to CoverHelper
   * together with the project.
   */
  private Pair buildPresenterPair(PublishParams params) {
    EditorSdk2.VideoEditorProject videoEditorProject = params.project;

    d_2 clipFilterBuilder = new d_2();

    if (params.moveEffectInfo != null && !CollectionUtils.isEmpty(params.moveEffectInfo.effectPoints)) {
      List<CGEMoveEffectWrapper.Point> cgePoints = new ArrayList<>();
      List<MoveEffectPoint> points = params.moveEffectInfo.effectPoints;
      if (points != null && !points.isEmpty()) {
        for (MoveEffectPoint point : points) {
          cgePoints.add(new CGEMoveEffectWrapper.Point(point.fromX, point.fromY, point.toX, point.toY));
        }
      }
      // The configuration gets the move-effect config, the project's computed width and height,
      // the converted points and the frame time before the effect joins clipFilterBuilder.
      com.kwai.video.clipkit.m.a_2 configurations = new com.kwai.video.clipkit.m.a_2();
      configurations.e = EditorConfig.getMoveEffectConfig();
      configurations.a = EditorSdk2Utils.getComputedWidth(params.project);
      configurations.b = EditorSdk2Utils.getComputedHeight(params.project);
      configurations.d = cgePoints;
      configurations.c = params.moveEffectInfo.frameTime;
      com.kwai.video.clipkit.m moveEffect = new com.kwai.video.clipkit.m(configurations);
      clipFilterBuilder.a(moveEffect);
    }

    if (!CollectionUtils.isEmpty(params.mosaicActions)) {
      com.kwai.video.clipkit.l mosaicFilter = new com.kwai.video.clipkit.l();
      for (MosaicAction mosaicAction : params.mosaicActions) {
        // Mosaic actions that MosaicUtils returns as null for this clip result are skipped; the
        // mosaic filter is added even if every action was skipped.
        com.kwai.video.clipkit.l.a_2 clipMosaic = MosaicUtils.toClipEffect(mosaicAction, params.clipResult);
        if (clipMosaic != null) {
          mosaicFilter.a(clipMosaic);
        }
      }
      clipFilterBuilder.a(mosaicFilter);
    }

    if (!CollectionUtils.isEmpty(params.textStickerActions)) {
      // The subtitle manager is sized by the project's computed width and given the clip result
      // before each text sticker is applied as a drawable.
      SubtitleEffectManager effectManager = new SubtitleEffectManager(
          EditorSdk2Utils.getComputedWidth(videoEditorProject));
      effectManager.setClipResult(params.clipResult);
      for (TextStickerAction action : params.textStickerActions) {
        SubtitleEffectHelper.applySubtitleEffect(effectManager, new TextStickerDrawable(action));
      }
      effectManager.setFilterEnabled(false);
      SubTitleEffectFilter filter = effectManager.getFilter();
      filter.a(AppStorage.getSubtitleEffectDir().getAbsolutePath());
      clipFilterBuilder.a(filter);
    }

    CoverHelper coverInfo = new CoverHelper();
    coverInfo.init(videoEditorProject, clipFilterBuilder);
    // The Pair carries the params first and the state second, which is the order showResult casts
    // them in.
    PublishState state = new PublishState();
    state.fragment = (BaseActivity) getActivity();
    state.coverInfo = coverInfo;
    state.presenters = new EventBus<>();
    return new Pair(params, state);
  }

  private void showResult(Pair pair) {
    Activity activity = getActivity();
    // Binding is skipped when the view was destroyed (presenter null) or when the activity is gone
    // or finishing.
    if (presenter != null && activity != null && !activity.isFinishing()) {
      presenter.bind((PublishParams) pair.first, (PublishState) pair.second);
      setLoadState(1);
    }
  }

  /**
   * Any failure while building the project or its filters ends here: it is reported, an error
   * toast is shown and the activity finishes.
   */
  private void showError(Throwable throwable) {
    ErrorReporter.report(throwable);
    ToastUtil.error(R.string.movie_build_err);
    getActivity().finish();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.destroy();
      presenter = null;
    }
    // Audio resources are released on a background thread instead of during view teardown.
    ThreadPools.background.submit(PublishFragment::releaseResources);
  }

  private static void releaseResources() {
    AudioUtils.release();
  }

  private EditorSdk2.VideoEditorProject loadProject(String filePath) {
    // A path that matches the video pattern opens as a video project; any other path becomes a
    // one-image photo movie project.
    boolean isVideo = FilePatterns.getVideoPattern().matcher(filePath).find();
    try {
      if (isVideo) {
        return EditorSdk2Utils.createProjectWithFile(params.filePath);
      } else {
        return EditorSdk2Utils.loadProject(
            EditorProjectUtils.createPhotoMovieProject(new String[] {params.filePath}, 10.0f));
      }
    } catch (Throwable throwable) {
      // Failure is reported and rethrown so the build ends on the error path.
      ErrorReporter.report(throwable);
      throw new RuntimeException(throwable);
    }

  }

  @Override
  public LogBuilder getStatParams() {
    // Analytics come from the pass-through params, plus from_draft, which is true whenever a draft
    // id is present.
    return PassThroughAnalytics.toLogEvent(params.passThroughParams).toBuilder()
        .put("from_draft", !TextUtils.isEmpty(params.draftId)).build();
  }

  @Override
  public int getPageId() {
    return 43;
  }

  @Override
  public int getCategory() {
    return 1;
  }
}
