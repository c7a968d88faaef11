/*
 * Wraps one tag detail response for posting on the event bus; its detail may be null.
 */
package com.dalrario.kwik.tag.hash.event;

import com.dalrario.kwik.tag.model.TagDetailResponse;

public class TagDetailEvent {
    public TagDetailResponse detail;

    public TagDetailEvent(TagDetailResponse detail) {
        this.detail = detail;
    }
}
