package com.dalrario.kwik.detail.comment.event;

/** Posted on the default bus when a comment's options are opened by a long press on its row. */
public class CommentEvent {
}
