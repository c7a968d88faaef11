/*
 * Wraps an android Uri in a final field set at construction.
 */
package com.dalrario.kwik.holder;

import android.net.Uri;

@Deprecated
public class UriHolder {
    public final Uri uri;

    public UriHolder(Uri uri) {
        this.uri = uri;
    }
}
