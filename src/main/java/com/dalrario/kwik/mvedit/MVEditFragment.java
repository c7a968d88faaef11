package com.dalrario.kwik.mvedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.mvedit.presenter.MvEditPresenter;
import com.dalrario.kwik.mvedit.presenter.PublishPresenter;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventBus;

/**
 * The MV editor: the template's preview with the picked media in its elements, its music, texts and
 * effects, and the export; MvEditPresenter's presenters do the work on the edit's state.
 */
public class MVEditFragment extends BaseFragment {
  private final MvEditPresenter presenter = new MvEditPresenter();
  private final EditState state = new EditState();
  private final EditContext context = new EditContext();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.mv_edit_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    MVEditIntentParams params = getActivity().getIntent().getParcelableExtra(MVEditActivity.KEY_PARAMS);
    state.template = params.template;
    state.pickedMedias = params.pickedMedia;
    state.passThroughParams = params.passThroughParams;
    state.draftId = params.key;
    context.activity = (BaseActivity) getActivity();
    context.fragment = this;
    context.eventBus = new EventBus();
    context.mediaEditor = new MediaEditor(context.activity, state.passThroughParams);
    presenter.add(new PublishPresenter());
    presenter.create(view);
    presenter.bind(state, context);
  }

  /** The edit as it stands. */
  public EditState getEditState() {
    return state;
  }

  @Override
  public void onDestroyView() {
    presenter.destroy();
    context.mediaEditor.release();
    super.onDestroyView();
  }
}
