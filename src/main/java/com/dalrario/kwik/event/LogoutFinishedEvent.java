package com.dalrario.kwik.event;

/** Posted on the default EventBus once the user has signed out (Me is cleared). */
public class LogoutFinishedEvent {
}
