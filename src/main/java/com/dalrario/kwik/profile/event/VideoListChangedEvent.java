package com.dalrario.kwik.profile.event;

/** A saved video was added to the list of saved videos or left it. */
public class VideoListChangedEvent {
}
