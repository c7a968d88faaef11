/*
 * Holds two mutable strings set together at construction, with no null checks.
 */
package com.dalrario.kwik.module.impl.share.data;

public class ShareTextPair {
    public String first;
    public String second;

    public ShareTextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
