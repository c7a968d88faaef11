/*
 * Mutable bundle of three strings, a count and a flag.
 */
package com.dalrario.kwik.holder;

public class PublishParams {
    public boolean enabled;
    public int count;
    public String name;
    public String path;
    public String url;

    /**
     * Argument order differs from field order: count and enabled come last.
     */
    public PublishParams(String name, String path, String url, int count, boolean enabled) {
        this.name = name;
        this.path = path;
        this.enabled = enabled;
        this.url = url;
        this.count = count;
    }
}
