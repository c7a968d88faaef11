package com.dalrario.kwik.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.camerasdk.CameraManager;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.record.presenter.FinishPresenter;
import com.dalrario.kwik.record.presenter.MusicPresenter;
import com.dalrario.kwik.record.presenter.PermissionPresenter;
import com.dalrario.kwik.record.presenter.RecordButtonPresenter;
import com.dalrario.kwik.record.presenter.model.PresenterModel;
import com.dalrario.kwik.record.state.RecordState;
import com.dalrario.kwik.record.timeline.MusicTimeline;

/** The camera page: the record button, the music, the finish button and the permission overlay. */
public class RecordFragment extends BaseFragment {
  private RecordState state;
  private PresenterModel model;
  private BasePresenter<RecordState, PresenterModel> presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RecordActivity activity = (RecordActivity) requireActivity();
    MusicInfo musicInfo = activity.getIntent().getParcelableExtra(RecordActivity.KEY_MUSIC);
    PassThroughParams params = activity.getIntent().getParcelableExtra(RecordActivity.KEY_PASS_THROUGH);
    state = new RecordState(musicInfo, params);
    model = new PresenterModel(activity, new CameraManager(state.session, RecordActivity.getClipDir()), new MusicTimeline(), new EventBus());
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.record_fragment, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = new BasePresenter<>();
    presenter.add(new RecordButtonPresenter()).add(new MusicPresenter()).add(new FinishPresenter())
        .add(new PermissionPresenter());
    presenter.create(view);
    presenter.bind(state, model);
  }

  @Override
  public void onDestroyView() {
    presenter.destroy();
    super.onDestroyView();
  }
}
