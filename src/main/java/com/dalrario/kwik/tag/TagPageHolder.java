package com.dalrario.kwik.tag;

/**
 * Context passed to tag presenters: the hosting activity and its tab fragment.
 */
public final class TagPageHolder {
  public TagBaseActivity activity;
  public TagTabFragment fragment;
}
