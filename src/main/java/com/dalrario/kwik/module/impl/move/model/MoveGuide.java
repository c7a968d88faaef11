package com.dalrario.kwik.module.impl.move.model;

/** One entry of the move guide config (go/config/guide); the app reads none of its fields yet. */
public class MoveGuide {
}
