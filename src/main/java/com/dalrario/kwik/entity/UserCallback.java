/*
 * Callback whose defaults allow the action and do nothing on reset, so implementers override only
 * what they need.
 */
package com.dalrario.kwik.entity;

public interface UserCallback {
    default boolean isAllowed() {
        return true;
    }

    default void onReset() {
    }
}
