package com.dalrario.kwik.moveedit.presenter;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.moveedit.MoveEditActivity;
import com.dalrario.kwik.moveedit.presenter.context.PresenterContext;
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel;

/** Base of the move editor's presenters: they look their views up once, and know a rebind. */
public class BasePresenter extends com.dalrario.kwik.mvps.BasePresenter<MoveEditModel, PresenterContext> {
  private boolean boundBefore;
  private boolean rebound;

  @Override
  protected void onCreate() {
    super.onCreate();
    bindViews();
  }

  /** Looks up the views the presenter uses, once its view is set. */
  protected void bindViews() {
  }

  @Override
  public void bind(MoveEditModel model, PresenterContext callerContext) {
    rebound = boundBefore;
    boundBefore = true;
    super.bind(model, callerContext);
  }

  /** Whether the presenter was bound before this bind. */
  protected boolean isRebound() {
    return rebound;
  }

  @Override
  public MoveEditActivity getActivity() {
    return getCallerContext().getMoveEditActivity();
  }

  /** Hears the fragments of the editor's screen (its panels and dialogs) come and go. */
  protected void registerFragmentLifecycleCallbacks(FragmentManager.FragmentLifecycleCallbacks callbacks) {
    getActivity().getSupportFragmentManager().registerFragmentLifecycleCallbacks(callbacks, false);
  }
}
