package com.dalrario.kwik.mediapick;

import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.util.MediaUtil;

import java.util.List;

import io.reactivex.Observable;

/** The photos: a tap adds one to the picks, or in single mode hands it back alone. */
public class ImagePickFragment extends BasePickFragment {
  private boolean singleMode;

  public void setSingleMode(boolean singleMode) {
    this.singleMode = singleMode;
  }

  @Override
  protected Observable<List<Media>> load(String dir) {
    return MediaUtil.loadImageMedia(dir, null);
  }

  @Override
  protected boolean listsVideos() {
    return false;
  }

  @Override
  protected void onMediaClick(Media media) {
    if (pickListener == null) {
      return;
    }
    if (singleMode) {
      pickListener.onMediaSelected(media);
    } else {
      pickListener.onMediaPicked(media);
    }
  }
}
