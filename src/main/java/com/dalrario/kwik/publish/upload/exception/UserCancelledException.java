/*
 * A bare IOException subtype, letting callers catch this case apart from other I/O failures.
 */
package com.dalrario.kwik.publish.upload.exception;

import java.io.IOException;

public class UserCancelledException extends IOException {
  private static final long serialVersionUID = 6720508577479502255L;
}
