package com.dalrario.kwik.mediapick;

import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.util.MediaUtil;

import java.util.List;

import io.reactivex.Observable;

/** The videos: a tap goes to the page's media click listeners. */
public class VideoPickFragment extends BasePickFragment {
  @Override
  protected Observable<List<Media>> load(String dir) {
    return MediaUtil.loadVideoMedia(dir, null);
  }

  @Override
  protected boolean listsVideos() {
    return true;
  }

  @Override
  protected void onMediaClick(Media media) {
    if (host != null) {
      host.clickMedia(media);
    }
  }
}
