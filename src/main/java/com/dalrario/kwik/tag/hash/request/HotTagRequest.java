/*
 * Tag feed request whose getType returns 1, which the base class passes to fetchTagFeed.
 */
package com.dalrario.kwik.tag.hash.request;

public class HotTagRequest extends TagRequest {

    public HotTagRequest(String tagName, String expTag) {
        super(tagName, expTag);
    }

    @Override
    protected int getType() {
        return 1;
    }
}
