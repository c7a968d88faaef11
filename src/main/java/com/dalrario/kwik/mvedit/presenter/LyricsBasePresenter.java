package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.util.CollectionUtils;

/**
 * The base of the MV editor's presenters: the edit's state and the screen's context (its event bus
 * and editor), the views looked up once in bindViews, and the preview taking the project again.
 */
public class LyricsBasePresenter extends BasePresenter<EditState, EditContext> {

  @Override
  protected void onCreate() {
    super.onCreate();
    bindViews();
  }

  /** Looks up the presenter's views, once its view is there. */
  protected void bindViews() {
  }

  protected EditState getEditState() {
    return getModel();
  }

  protected EditContext getEditContext() {
    return getCallerContext();
  }

  /** True once unbound (and while being bound), when the state and context may not be touched. */
  protected boolean isUnbound() {
    return !isBound();
  }

  /** The preview takes the project again, changed in place. */
  protected void refreshPlayer() {
    getEditContext().mediaEditor.updateProject();
  }

  /** Whether the MV has essay texts. */
  protected boolean hasEssay() {
    return !CollectionUtils.isEmpty(getEditState().essayItems);
  }
}
