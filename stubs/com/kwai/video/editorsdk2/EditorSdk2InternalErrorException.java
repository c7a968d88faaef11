// Stand-in for the editor SDK's checked error (maker's SDK, not served by any registry).
package com.kwai.video.editorsdk2;

public class EditorSdk2InternalErrorException extends Exception {
  public EditorSdk2InternalErrorException(String message) {
    super(message);
  }
}
