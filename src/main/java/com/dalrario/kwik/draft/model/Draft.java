package com.dalrario.kwik.draft.model;

/** A draft's info, as its info file holds it in JSON; its fields come with the screens that read them. */
public class Draft {
}
