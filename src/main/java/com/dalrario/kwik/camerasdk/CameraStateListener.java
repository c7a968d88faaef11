package com.dalrario.kwik.camerasdk;

import com.kwai.camerasdk.models.ErrorCode;

/** Hears the camera fail, start and stop. */
public interface CameraStateListener {
  void dispatchError(ErrorCode code, Throwable e);

  void dispatchStart();

  void dispatchStop();
}
