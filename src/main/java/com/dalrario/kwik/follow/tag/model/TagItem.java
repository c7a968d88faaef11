package com.dalrario.kwik.follow.tag.model;

import com.dalrario.kwik.model.Tag;

/**
 * A row of the followed-tags list: the tag and whether the user follows it, which the rows the
 * list loads do. Two rows are equal when their tags are (by id).
 */
public class TagItem {
    public final Tag tag;
    public boolean followed = true;

    public TagItem(Tag tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TagItem && tag.equals(((TagItem) other).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
