// Stand-in for the error codes of the maker's camera SDK (com.kwai.camerasdk), not served by any
// registry.
package com.kwai.camerasdk.models;

public enum ErrorCode {
  /** A recording could not be written. */
  RECORD_FAILED
}
