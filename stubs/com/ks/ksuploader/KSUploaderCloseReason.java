// Stand-in for the maker's uploader SDK (not served by any registry): why an upload closed.
package com.ks.ksuploader;

public enum KSUploaderCloseReason {
  KSUploaderCloseReason_UploadSucceeded(0),
  KSUploaderCloseReason_Failed(1),
  KSUploaderCloseReason_Cancelled(2);

  private final int code;

  KSUploaderCloseReason(int code) {
    this.code = code;
  }

  public int value() {
    return code;
  }
}
