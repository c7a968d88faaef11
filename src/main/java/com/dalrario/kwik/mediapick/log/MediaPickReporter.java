package com.dalrario.kwik.mediapick.log;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.model.PickedMedia;

import java.util.List;

/** The pick page's click logs. */
public final class MediaPickReporter {
  private MediaPickReporter() {
  }

  /** The picks confirmed: how many photos and videos, and the editor that asked. */
  public static void reportConfirm(List<PickedMedia> picked, String editSource) {
    int videos = 0;
    for (PickedMedia media : picked) {
      videos += media.isVideo ? 1 : 0;
    }
    ClickLogBuilder.click().name("media_pick_confirm").setParams(LogBuilder.create()
        .put("photo_count", picked.size() - videos).put("video_count", videos)
        .put("edit_source", editSource).build().toString()).log();
  }

  /** The wait over the picks' preparing ended. */
  public static void reportDismiss() {
    ClickLogBuilder.task().name("media_pick_loading_dismiss").log();
  }

  public static void reportTabSelected(String tab) {
    ClickLogBuilder.click().name("media_pick_tab").setParams(LogBuilder.create().put("tab", tab).build().toString()).log();
  }

  public static void reportTabReselected(String tab) {
    ClickLogBuilder.click().name("media_pick_tab_reselect").setParams(LogBuilder.create().put("tab", tab).build().toString()).log();
  }
}
