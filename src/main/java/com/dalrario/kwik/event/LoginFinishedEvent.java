package com.dalrario.kwik.event;

/** Posted on the default EventBus once the user has signed in (Me holds the account). */
public class LoginFinishedEvent {
}
