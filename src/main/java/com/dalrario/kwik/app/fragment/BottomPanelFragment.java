package com.dalrario.kwik.app.fragment;

/** A panel whose tools sit in a bar at the bottom (its bottom bar), the preview visible above it. */
public class BottomPanelFragment extends BaseFragment2 {
}
