package com.dalrario.kwik.app.fragment;

/** A {@link BaseFragment} for panels shown over a screen (the editor's sticker and crop panels). */
public class BaseFragment2 extends BaseFragment {
}
