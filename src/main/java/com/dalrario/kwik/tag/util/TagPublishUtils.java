package com.dalrario.kwik.tag.util;

import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.TagFeedListFragment;
import com.dalrario.kwik.tag.event.TagRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/** Keeps a tag's feed list up to date with the user's own publishes. */
public final class TagPublishUtils {
  private TagPublishUtils() {
  }

  /**
   * A publish that the list takes (acceptsPublish) loads the list again and counts one more
   * participant (TagRefreshEvent(true)).
   */
  public static PublishManager.PublishListener createPublishListener(TagFeedListFragment fragment) {
    return new PublishManager.PublishListener() {
      @Override
      public void onSuccess(PublishTask task) {
        if (fragment.isAdded() && fragment.acceptsPublish(task)) {
          fragment.refresh();
          EventBus.getDefault().post(new TagRefreshEvent(true));
        }
      }
    };
  }
}
