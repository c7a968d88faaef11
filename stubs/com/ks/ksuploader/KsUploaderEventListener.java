// Stand-in for the maker's uploader SDK (not served by any registry): what an upload tells.
package com.ks.ksuploader;

public interface KsUploaderEventListener {
  /** progress 0 to 1; status is the uploader's own state. */
  void onProgress(double progress, int status);

  /** The upload ended; jobId names the stored file (the key the publish request hands on). */
  void onFinished(KSUploaderCloseReason closeReason, long errorCode, String jobId, String stats,
      String fileId, long elapsedMs);
}
