package com.dalrario.kwik.mvedit.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Texts an MV's essay is filled from, in order (a template's essay_text.json, or a copywriting). */
public class EssayTextSource {
    @SerializedName("texts")
    public List<String> texts;
}
