/*
 * Holds a chosen media URL and its preview flag. localPath is set to the url whenever it is not an
 * http or https address, and is left null otherwise.
 */
package com.dalrario.kwik.util.url;

import android.webkit.URLUtil;

public class MediaUrl {
    public final String url;
    public final boolean isPreview;
    public String localPath;

    public MediaUrl(String url, boolean isPreview) {
        this.url = url;
        this.isPreview = isPreview;
        if (!URLUtil.isNetworkUrl(this.url)) {
            this.localPath = this.url;
        }
    }
}
