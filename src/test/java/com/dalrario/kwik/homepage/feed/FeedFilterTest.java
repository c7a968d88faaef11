package com.dalrario.kwik.homepage.feed;

import static org.junit.Assert.assertEquals;

import com.dalrario.kwik.homepage.feed.helper.FeedRemover;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules by which the home feeds drop feeds (FeedRemover with feed.filter.rule). */
public class FeedFilterTest {
  private static Feed feed(String photoId, boolean withPhoto, boolean authorBlocked) {
    Feed feed = new Feed();
    if (withPhoto) {
      feed.photo = new Photo();
      feed.photo.photoId = photoId;
    }
    feed.user = new User();
    feed.user.blocked = authorBlocked;
    return feed;
  }

  @Test
  public void feedsWithoutAPhotoOrByABlockedAuthorAreDropped() {
    Feed kept = feed("1", true, false);
    List<Feed> feeds = new ArrayList<>(List.of(feed("2", true, true), kept, feed("3", false, false)));
    FeedRemover.removeMatching(feeds);
    assertEquals(List.of(kept), feeds);
  }
}
