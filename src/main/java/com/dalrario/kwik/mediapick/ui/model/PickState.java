package com.dalrario.kwik.mediapick.ui.model;

import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One pick: what was asked for (see MediaPickIntentParams) and what is picked so far. */
public class PickState {
  public static final String VIDEO = "video";
  public static final String PHOTO = "photo";
  public static final String GALLERY = "gallery";

  public final int mode;
  /** How many are to be picked; 0 for any number. */
  public final int requiredCount;
  public final float targetWidth;
  public final float targetHeight;
  /** Seconds videos are cut to; 0 to keep them whole. */
  public final float maxDuration;
  public final float fixedAspectRatio;
  /** Never null: the editors the picks go on to fill it. */
  public final PassThroughParams passThroughParams;
  public final List<String> tabs;
  /** The picks, in the order they will be used. */
  public final List<PickedMedia> selectedMedia = new ArrayList<>();
  /** The album shown. */
  public Album currentAlbum;
  /** Whether the page has been shown once. */
  public boolean initialized;
  /** A pick to hand back as soon as the page shows again. */
  public PickedMedia pendingMedia;
  public Runnable pendingTask;
  public boolean pendingConfirm;
  /** Set when the picks fill fixed places: they are then only reordered among themselves. */
  public Object selectionLock;

  public PickState(MediaPickIntentParams params) {
    mode = params.mode;
    requiredCount = Math.max(0, params.maxCount);
    targetWidth = params.targetWidth;
    targetHeight = params.targetHeight;
    maxDuration = params.maxDuration;
    fixedAspectRatio = params.fixedAspectRatio;
    passThroughParams = params.passThroughParams != null ? params.passThroughParams : new PassThroughParams();
    tabs = params.tabs != null ? Arrays.asList(params.tabs) : tabsOf(mode);
  }

  /**
   * Mode 0 starts on videos, with photos and other galleries beside; modes 1 and 6 (templates)
   * take photos and videos; the others photos, from this device or another gallery.
   */
  static List<String> tabsOf(int mode) {
    switch (mode) {
      case 0:
        return Arrays.asList(VIDEO, PHOTO, GALLERY);
      case 1:
      case 6:
        return Arrays.asList(PHOTO, VIDEO);
      default:
        return Arrays.asList(PHOTO, GALLERY);
    }
  }

  public int selectedCount() {
    return selectedMedia.size();
  }

  /** A copy of the picks, as the results carry them. */
  public ArrayList<PickedMedia> selectedMediaList() {
    return new ArrayList<>(selectedMedia);
  }

  /** Whether another can be picked: not once the required count is reached. */
  public boolean canPickMore() {
    return requiredCount == 0 || selectedMedia.size() < requiredCount;
  }
}
