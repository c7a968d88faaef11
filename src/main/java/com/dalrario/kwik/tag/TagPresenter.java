/*
 * Base presenter for tag pages; binding stores the holder's activity for subclasses.
 */
package com.dalrario.kwik.tag;

import com.dalrario.kwik.mvps.BasePresenter;

public abstract class TagPresenter<T> extends BasePresenter<T, TagPageHolder> {
  protected TagBaseActivity tagActivity;

  @Override
  protected void onBind(T music, TagPageHolder pageHolder) {
    super.onBind(music, pageHolder);

    tagActivity = pageHolder.activity;
  }
}
