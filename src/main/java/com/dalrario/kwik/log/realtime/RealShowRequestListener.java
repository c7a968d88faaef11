package com.dalrario.kwik.log.realtime;

import android.os.SystemClock;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

/** Times a cover's image request for its real-show log: the fetch time goes to the builder's params. */
public class RealShowRequestListener extends BaseRequestListener {
  private final RealShowCoverParamsBuilder builder;
  private long startMs;

  public RealShowRequestListener(RealShowCoverParamsBuilder builder) {
    this.builder = builder;
  }

  @Override
  public void onRequestStart(ImageRequest request, Object callerContext, String requestId,
      boolean isPrefetch) {
    startMs = SystemClock.elapsedRealtime();
  }

  @Override
  public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
    builder.buildCoverParams().mFetchMs = SystemClock.elapsedRealtime() - startMs;
  }
}
