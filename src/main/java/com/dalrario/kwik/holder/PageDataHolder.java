/*
 * Wraps one FeedDetailArgs in a final field, storing the given reference as is.
 */
package com.dalrario.kwik.holder;

public class PageDataHolder {
    public final FeedDetailArgs pageData;

    public PageDataHolder(FeedDetailArgs pageData) {
        this.pageData = pageData;
    }
}
