package com.dalrario.kwik.module.impl.share.data;

/**
 * Plain mutable holder for two strings; either field may be null.
 */
public class ShareTextPair {
    public String first;
    public String second;

    public ShareTextPair(String s1, String s2) {
        this.first = s1;
        this.second = s2;
    }
}
