package com.dalrario.kwik.app.fragment.tab;

/** A tab host page (see {@link TabHostFragment}). */
public abstract class TabFragment extends TabHostFragment {
}
