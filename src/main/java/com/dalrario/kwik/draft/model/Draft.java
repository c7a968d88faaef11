package com.dalrario.kwik.draft.model;

/** A draft's info (its info.dat); the publish screen's drafts read and write its fields. */
public class Draft {
}
