/*
 * Pairs a message with an optional Throwable; both fields are public and mutable.
 */
package com.dalrario.kwik.holder;

public class ErrorInfo {
    public Throwable cause;
    public String message;

    public ErrorInfo(String message) {
        // Message-only form; cause stays null.
        this(message, null);
    }

    public ErrorInfo(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }
}
