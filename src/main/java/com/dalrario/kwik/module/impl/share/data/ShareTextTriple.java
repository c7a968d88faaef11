/*
 * Holds three mutable strings set together at construction, with no checks or derived values.
 */
package com.dalrario.kwik.module.impl.share.data;

public class ShareTextTriple {
    public String first;
    public String second;
    public String third;

    public ShareTextTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
