package com.dalrario.kwik.detail.comment.event;

/** Posted on the default bus once the comment sheet has been shown. */
public class CommentSheetEvent {
}
