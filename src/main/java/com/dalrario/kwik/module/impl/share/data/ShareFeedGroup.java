/*
 * Carries a page size fixed at construction, plus feed and tag lists that callers assign.
 */
package com.dalrario.kwik.module.impl.share.data;

import com.dalrario.kwik.model.Feed;

import java.util.List;

public class ShareFeedGroup {
    public final int pageSize;
    public List<Feed> feeds;
    public List<String> tags;

    public ShareFeedGroup(int size) {
        this.pageSize = size;
    }
}
