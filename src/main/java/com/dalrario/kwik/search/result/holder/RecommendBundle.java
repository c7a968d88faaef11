/*
 * Groups a card response, a keyword response and a tag feed response into one value. The
 * constructor stores all three as given, with no null checks, and the public fields stay writable
 * afterwards.
 */
package com.dalrario.kwik.search.result.holder;

import com.dalrario.kwik.model.response.FeedDetailResponse;
import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.model.response.TagsResponse;

public final class RecommendBundle {
  public RecommendBundle(FeedDetailResponse cardResponse,
                              SearchKeywordResponse tagResponse, TagsResponse feedResponse) {
    this.cardResponse = cardResponse;
    this.tagResponse = tagResponse;
    this.feedResponse = feedResponse;
  }

  public FeedDetailResponse cardResponse;

  public SearchKeywordResponse tagResponse;

  public TagsResponse feedResponse;
}
