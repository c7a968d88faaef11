/*
 * Builds page lists for the music and hash tag feeds that start after feeds the caller already
 * holds. Each list is seeded with a response whose pcursor is the number of those feeds, and
 * reports that no further pages follow.
 */
package com.dalrario.kwik.tag;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.tag.TagPageListModuleBridge;
import com.dalrario.kwik.tag.hash.request.HotTagRequest;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.model.TagDetailResponse;
import com.dalrario.kwik.tag.music.feed.MusicTagFeed;
import com.dalrario.networking.page.PageList;

import java.util.List;

public class TagPageListModuleBridgeImpl implements TagPageListModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public PageList getMusicPageList(Music music, List<Feed> items) {
    return new MusicTagPageList(music, items);
  }

  @Override
  public PageList getHashTagPageList(final String tag, final String tagExt, List<Feed> items) {
    return new HashTagPageList(tag, tagExt, items);
  }

  class MusicTagPageList extends MusicTagFeed {
    /**
     * Always false, so callers never ask this list for another page.
     */
    @Override
    public boolean hasMore() {
      return false;
    }

    MusicTagPageList(Music music, List<Feed> items) {
      super(music.id, 2);

      // Continue paging after the feeds that are already shown.
      response = new MusicTagResponse();
      // Example: with 12 feeds already shown, pcursor is "12".
      response.pcursor = String.valueOf(items.size());
    }
  }

  class HashTagPageList extends HotTagRequest {
    @Override
    public boolean hasMore() {
      return false;
    }

    HashTagPageList(final String tag, final String tagName, List<Feed> items) {
      super(tag, tagName);

      // Continue paging after the feeds that are already shown.
      response = new TagDetailResponse();
      response.pcursor = String.valueOf(items.size());
    }
  }
}
