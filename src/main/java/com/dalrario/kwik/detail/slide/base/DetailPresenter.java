package com.dalrario.kwik.detail.slide.base;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.mvps.BasePresenter;

/** A presenter of a detail page: it binds the page's feed with the screen's context. */
public class DetailPresenter extends BasePresenter<DetailFeed, DetailContext> {
  @Override
  protected void onBind(DetailFeed feed, DetailContext context) {
    super.onBind(feed, context);
    bindFeed(feed, context);
  }

  protected void bindFeed(DetailFeed feed, DetailContext context) {
  }
}
