package com.dalrario.kwik.moveedit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallbackRegistry;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.move.MoveEditParams;
import com.dalrario.kwik.moveedit.presenter.BackPresenter;
import com.dalrario.kwik.moveedit.presenter.FilterPresenter;
import com.dalrario.kwik.moveedit.presenter.NextButtonPresenter;
import com.dalrario.kwik.moveedit.presenter.PublishResultPresenter;
import com.dalrario.kwik.moveedit.presenter.VolumePresenter;
import com.dalrario.kwik.moveedit.presenter.context.PresenterContext;
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel;
import com.dalrario.kwik.moveedit.util.MoveEditLoader;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The move editor: a photo (MoveEditParams.extra) or a move draft (its id as the label) loaded into
 * a project, its preview with the move effect, and the presenters of its controls.
 */
public class MoveEditActivity extends BaseActivity {
  private final List<ActivityCallbackRegistry> activityCallbacks = new ArrayList<>();
  private final BasePresenter<MoveEditModel, PresenterContext> presenter = new BasePresenter<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.move_edit_activity);
    presenter.add(new FilterPresenter())
        .add(new VolumePresenter())
        .add(new BackPresenter())
        .add(new NextButtonPresenter())
        .add(new PublishResultPresenter());
    presenter.create(findViewById(R.id.move_edit_root));

    MoveEditParams params = getIntent().getParcelableExtra("move_edit_params");
    Observable<MoveEditModel> loader = TextUtils.isEmpty(params.label)
        ? MoveEditLoader.loadEditProject(this, params)
        : MoveEditLoader.loadDraftProject(params.label, this);
    loader.subscribeOn(RxSchedulers.ASYNC)
        .observeOn(RxSchedulers.MAIN)
        .compose(this.<MoveEditModel>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(this::bindModel, this::onLoadError);
  }

  private void bindModel(MoveEditModel model) {
    MediaEditor editor = new MediaEditor(this, model.passThroughParams);
    editor.setProject(model.sdkProject);
    ((PreviewTextureView) findViewById(R.id.player_view)).setPreviewPlayer(editor.getPlayer());
    presenter.bind(model, new PresenterContext(this, editor, new EventBus()));
  }

  private void onLoadError(Throwable e) {
    ErrorReporter.report(e);
    ToastUtil.error(R.string.fail_to_preview);
    finish();
  }

  /** Hears the result of every activity this one starts. */
  public void addActivityCallback(ActivityCallbackRegistry callback) {
    activityCallbacks.add(callback);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    for (ActivityCallbackRegistry callback : new ArrayList<>(activityCallbacks)) {
      callback.onActivityCallback(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    presenter.destroy();
    super.onDestroy();
  }

  @Override
  public String getPageName() {
    return "MOVE_EDIT";
  }
}
