/*
 * Builds an edit project off the main thread and binds it to the edit presenters. onCreate reads
 * the intent params and onCreateView creates the EditPresenterSet. onActivityCreated then picks a
 * project source by the type of sourceParams and fills defaults in applyParams on the io
 * scheduler. Back on the main thread, loadProject validates the project and binds the presenters.
 * Any failure on this path is reported, shown as a toast, and finishes the activity. onDestroyView
 * unbinds the presenters and releases audio on a background pool.
 */
package com.dalrario.kwik.edit.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.fragment.BasePageFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.panel.EditPresenterSet;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.VideoEditProjectUtils;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughAnalytics;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.AudioUtils;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.io.File;

public final class VideoEditFragment extends BasePageFragment {

  private EditProject project;
  private EditPresenterSet presenter;
  private PresenterContext editorModel;
  private VideoEditIntentParams editParams;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Precondition: the arguments must carry "edit_params". editParams is dereferenced later by
    // onActivityCreated, applyParams and getStatParams.
    editParams = getArguments().getParcelable("edit_params");
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.video_edit_fragment, container, false);
    presenter = new EditPresenterSet();
    presenter.create(layout);
    return layout;
  }

  @SuppressLint("CheckResult")
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    BaseActivity activity = (BaseActivity) getActivity();
    Observable<EditProject> projectCreator;
    // VideoParams builds a video project with the clip result, and ImageParams builds an image
    // project. Anything else, including a null sourceParams (instanceof is false for null), builds
    // the project from musicPath.
    if (editParams.sourceParams instanceof VideoParams) {
      projectCreator = VideoEditProjectUtils.createVideoProjectAsync(activity, (VideoParams) editParams.sourceParams, editParams.clipResult);
    } else if (editParams.sourceParams instanceof ImageParams) {
      projectCreator = VideoEditProjectUtils.createImageProjectAsync(activity, (ImageParams) editParams.sourceParams);
    } else {
      projectCreator = VideoEditProjectUtils.createProjectFromPathAsync(activity, editParams.musicPath);
    }
    // The chain is disposed at DESTROY_VIEW, so a result that arrives after the view is gone does
    // not reach loadProject. applyParams runs on the io thread before observeOn switches to the
    // main thread, where loadProject or showLoadError runs.
    projectCreator.compose(this.<EditProject>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .doOnNext(p -> applyParams(p))
        .subscribeOn(RxSchedulers.ioScheduler)
        .observeOn(RxSchedulers.MAIN)
        .subscribe(p -> loadProject(activity, p), e -> showLoadError(activity, e));
  }

  /**
   * Fills missing project defaults and then copies the intent overrides onto the project, before
   * the project reaches the main thread.
   */
  private void applyParams(EditProject p) {
    if (p.passThroughParams == null) p.passThroughParams = new PassThroughParams();
    if (p.moveEditInfo == null) p.moveEditInfo = new MoveEditInfo();

    // Intent pass-through params replace the project's own, including a default created just
    // above.
    if (editParams.passThroughParams != null) p.passThroughParams = editParams.passThroughParams;
    // With no musicPath, music carried in the pass-through params becomes the edit music at volume
    // 0.5. With a musicPath, that path is stored as the draftId instead.
    if (TextUtils.isEmpty(editParams.musicPath)) {
      MusicInfo musicInfo = p.passThroughParams.musicParams;
      if (musicInfo != null) {
        p.editMusicInfo = musicInfo;
        p.volumeInfo.musicVolume = 0.5f;
      }
    } else {
      p.draftId = editParams.musicPath;
    }
    // The fallback sticker directory name is the current time in milliseconds, written as a
    // decimal string.
    if (TextUtils.isEmpty(p.stickerDirName)) p.stickerDirName = String.valueOf(System.currentTimeMillis());
    if (p.filter == null) p.filter = FilterManager.createNormalFilter();
    if (editParams.clipResult != null) p.videoClipResult = editParams.clipResult;
    if (editParams.reEditInfo != null) {
      p.reEditInfo = editParams.reEditInfo;
      p.newVideoContext.reEditPhotoId = editParams.reEditInfo.photoId;
    }
  }

  // Failures propagate to the subscriber's error handler.
  private void loadProject(BaseActivity activity, EditProject p) throws Exception {
    // A missing or finishing activity drops the result quietly, without going through the error
    // path.
    if (activity == null || activity.isFinishing()) return;
    // A project with no editor project or no track assets is rejected, which sends the load to
    // showLoadError.
    if (p.videoEditorProject == null || CollectionUtils.isEmpty(p.videoEditorProject.trackAssets)) {
      throw new Exception("invalid project");
    }
    // Every track asset must still exist on disk.
    for (EditorSdk2.TrackAsset asset : p.videoEditorProject.trackAssets) {
      if (!new File(asset.assetPath).exists()) {
        throw new Exception("invalid project");
      }
    }
    // One PresenterContext shares the activity, the event bus and the MediaEditor among all the
    // presenters. The cast requires the host to be a VideoEditActivity.
    editorModel = new PresenterContext();
    editorModel.activity = (VideoEditActivity) activity;
    editorModel.eventBus = new EventBus();
    editorModel.editor = new MediaEditor(editorModel.activity, p.passThroughParams);
    editorModel.editor.setProject(p.videoEditorProject);

    // Width and height are computed from the project that setProject was just given. A zero in
    // either dimension aborts the load.
    if (EditorSdk2Utils.getComputedWidth(p.videoEditorProject) == 0) {
      throw new Exception("invalid video width: 0");
    }
    if (EditorSdk2Utils.getComputedHeight(p.videoEditorProject) == 0) {
      throw new Exception("invalid video height: 0");
    }

    // The project field is assigned only after every check has passed.
    project = p;
    presenter.bind(project, editorModel);
    setLoadState(1);
  }

  /**
   * Reports the error, shows the fail_to_preview toast, and closes the activity unless it is
   * already gone or finishing.
   */
  private static void showLoadError(BaseActivity activity, Throwable e) {
    ErrorReporter.report(e);
    ToastUtil.error(R.string.fail_to_preview);
    if (activity != null && !activity.isFinishing()) activity.finish();
  }

  @Override
  public void onDestroyView() {
    // Nulling the field means a repeated onDestroyView does not unbind the presenters a second
    // time.
    if (presenter != null) {
      presenter.unbind();
      presenter = null;
    }
    // AudioUtils.release runs on the background pool rather than on the main thread during
    // teardown.
    ThreadPools.background.submit(VideoEditFragment::clearCache);
    super.onDestroyView();
  }

  private static void clearCache() {
    AudioUtils.release();
  }

  @Override
  public LogBuilder getStatParams() {
    // from_draft is true exactly when musicPath is non-empty, the same case in which applyParams
    // stores musicPath as the draftId.
    return PassThroughAnalytics.toLogEvent(editParams.passThroughParams).addDefaults()
        .put("from_draft", !TextUtils.isEmpty(editParams.musicPath))
        .build();
  }

  @Override
  public int getPageId() {
    return 259;
  }

  @Override
  public int getPageType() {
    return 1;
  }

}
