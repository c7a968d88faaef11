package com.dalrario.kwik.publish.task;

/** The state of a publish task's cover making; its members come with the publish pipeline. */
public class CoverState {
}
