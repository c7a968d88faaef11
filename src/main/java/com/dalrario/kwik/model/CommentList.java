/*
 * Holds a list of DetailComment objects and a cursor string; insertComment and addAll skip any
 * comment that the list already contains by equals, and both do nothing while the list is null.
 */
package com.dalrario.kwik.model;

import java.util.List;

public class CommentList {
    public List<DetailComment> comments;
    public String cursor;

    public int getCount() {
        if (this.comments == null) {
            return 0;
        }
        return this.comments.size();
    }

    /**
     * index must be within 0..size, as List.add requires; for example, index 0 puts a new comment
     * first, and a comment already present stays where it is.
     */
    public void insertComment(int index, DetailComment detailComment) {
        if (this.comments != null) {
            if (this.comments.contains(detailComment)) {
                return;
            }
            this.comments.add(index, detailComment);
        }
    }

    public void addAll(List<DetailComment> list) {
        if (this.comments != null) {
            // Each incoming comment is checked against the list as it grows, so a repeat inside
            // the argument is added only once, in order of first appearance.
            for (DetailComment detailComment : list) {
                if (!this.comments.contains(detailComment)) {
                    this.comments.add(detailComment);
                }
            }
        }
    }

    public void removeComment(DetailComment detailComment) {
        // Removes the first element equal to the argument and does nothing if none matches; the
        // list must already be set.
        this.comments.remove(detailComment);
    }
}
