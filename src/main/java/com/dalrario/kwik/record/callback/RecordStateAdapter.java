/*
 * Wraps camera state callbacks so subclasses only ever see start, stop and error while the
 * presenter is live.
 */
package com.dalrario.kwik.record.callback;

import com.dalrario.kwik.camerasdk.CameraStateListener;
import com.dalrario.kwik.record.presenter.BaseRecordPresenter;
import com.kwai.camerasdk.models.ErrorCode;

/**
 * Forwards camera state callbacks only while the presenter is attached and not destroyed.
 */
public abstract class RecordStateAdapter implements CameraStateListener {
  private final BaseRecordPresenter session;

  public RecordStateAdapter(BaseRecordPresenter presenter) {
    this.session = presenter;
  }

  /**
   * The dispatch methods are final, so subclasses cannot skip the presenter check; they override
   * the on* hooks instead.
   */
  @Override
  public final void dispatchError(ErrorCode code, Throwable e) {
    if (this.session.isAttached() && !this.session.isDestroyed()) {
      this.onError(code, e);
    }

  }

  @Override
  public final void dispatchStart() {
    if (this.session.isAttached() && !this.session.isDestroyed()) {
      this.onStart();
    }

  }

  @Override
  public final void dispatchStop() {
    if (this.session.isAttached() && !this.session.isDestroyed()) {
      this.onStop();
    }

  }

  public void onError(ErrorCode code, Throwable e) {
  }

  public void onStart() {
  }

  public void onStop() {
  }
}
