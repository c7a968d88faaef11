package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.presenter.MediaPickPresenter;
import com.dalrario.kwik.mediapick.presenter.MediaTabPresenter;
import com.dalrario.kwik.mediapick.presenter.MoveGuidePresenter;
import com.dalrario.kwik.mediapick.presenter.PickConfirmPresenter;
import com.dalrario.kwik.mediapick.presenter.SelectedPanelPresenter;
import com.dalrario.kwik.mediapick.presenter.StoragePermissionPresenter;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.mvps.BasePresenter;

/**
 * The pick page: its tabs, the picker of the album shown, the picks and the confirm button, each
 * run by a presenter over one PickState.
 */
public class MediaPickFragment extends BaseFragment {
  static final String KEY_PARAMS = "media_pick_params";

  private PickHost host;
  private BasePresenter<PickState, PickHost> presenter;

  static MediaPickFragment newInstance(MediaPickIntentParams params) {
    MediaPickFragment fragment = new MediaPickFragment();
    Bundle args = new Bundle();
    args.putParcelable(KEY_PARAMS, params);
    fragment.setArguments(args);
    return fragment;
  }

  public PickHost getPickHost() {
    return host;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MediaPickIntentParams params = requireArguments().getParcelable(KEY_PARAMS);
    host = new PickHost((BaseActivity) requireActivity(), this,
        new PickState(params != null ? params : new MediaPickIntentParams()));
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.media_pick_fragment, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = new BasePresenter<>();
    // The tabs come last: they show the first album, which the others hear.
    presenter.add(new MediaPickPresenter()).add(new StoragePermissionPresenter())
        .add(new SelectedPanelPresenter()).add(new PickConfirmPresenter()).add(new MoveGuidePresenter())
        .add(new MediaTabPresenter());
    presenter.create(view);
    presenter.bind(host.state, host);
  }

  @Override
  public void onDestroyView() {
    presenter.destroy();
    super.onDestroyView();
  }
}
