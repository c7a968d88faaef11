/*
 * Receives category selections; a listener that returns true from interceptChange must run the
 * callback itself.
 */
package com.dalrario.kwik.poster.listener;

public interface CategoryListener {
    void onSelected(String category);

    default boolean interceptChange(String category, Runnable callback) {
        return false;
    }
}
