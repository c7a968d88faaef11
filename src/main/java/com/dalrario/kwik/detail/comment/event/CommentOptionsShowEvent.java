package com.dalrario.kwik.detail.comment.event;

/** Posted on the default bus when a voice comment's options are opened; playback stops. */
public class CommentOptionsShowEvent {
}
