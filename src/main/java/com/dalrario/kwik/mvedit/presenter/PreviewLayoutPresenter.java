package com.dalrario.kwik.mvedit.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.state.EditState;

/** The preview (and the essay over it) takes the template's shape, as large as its space allows. */
public class PreviewLayoutPresenter extends LyricsBasePresenter {
  private final View.OnLayoutChangeListener fit = (v, l, t, r, b, ol, ot, or, ob) -> fit();

  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    ((View) getView().getParent()).addOnLayoutChangeListener(fit);
  }

  private void fit() {
    View parent = (View) getView().getParent();
    int width = parent.getWidth();
    int height = parent.getHeight();
    if (width == 0 || height == 0 || getEditState().template.width <= 0 || getEditState().template.height <= 0) {
      return;
    }
    float ratio = getEditState().template.width / (float) getEditState().template.height;
    ViewGroup.LayoutParams params = getView().getLayoutParams();
    int fitWidth = width / (float) height > ratio ? (int) (height * ratio) : width;
    int fitHeight = width / (float) height > ratio ? height : (int) (width / ratio);
    if (params.width != fitWidth || params.height != fitHeight) {
      params.width = fitWidth;
      params.height = fitHeight;
      getView().post(() -> getView().setLayoutParams(params));
    }
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    ((View) getView().getParent()).removeOnLayoutChangeListener(fit);
  }
}
