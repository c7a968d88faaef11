/*
 * Supplies the current keyword string on demand through one getter.
 */
package com.dalrario.kwik.search.callback;

public interface KeywordProvider {
    String getKeyword();
}
