package com.dalrario.kwik.edit.video.photoCrop.presenter;

import android.view.View;

import com.dalrario.kwik.mvps.BasePresenter;

/** The photo crop panel's view, holding the presenters of its grid and of its buttons. */
public class ContainerPresenter extends BasePresenter<Object, Object> {
  public void initView(View view) {
    create(view);
  }

  public void bindPresenters(BasePresenter<Object, Object> first, BasePresenter<Object, Object> second) {
    add(first);
    add(second);
    bind(null, null);
  }

  public void release() {
    destroy();
  }
}
