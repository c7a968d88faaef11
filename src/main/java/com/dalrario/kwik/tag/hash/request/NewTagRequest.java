/*
 * Tag feed request whose getType returns 2, which the base class passes to fetchTagFeed.
 */
package com.dalrario.kwik.tag.hash.request;

public class NewTagRequest extends TagRequest {

    public NewTagRequest(String tagName, String expTag) {
        super(tagName, expTag);
    }

    @Override
    protected int getType() {
        return 2;
    }

}
