package com.dalrario.kwik.module.impl.share.data;

/**
 * Plain mutable holder for three strings, with no checks on any value.
 */
public class ShareTextTriple {
    public String first;
    public String second;
    public String third;

    public ShareTextTriple(String s1, String s2, String s3) {
        this.first = s1;
        this.second = s2;
        this.third = s3;
    }
}
