/*
 * Kinds of action an Action can carry; Action parcels them by ordinal, so constant order matters.
 */
package com.dalrario.kwik.model;

public enum ActionType {
    REPORT,
    WEB,
    INNER_REDIRECT,
    QQ_FRIENDS,
    JS_CALLBACK
}
