package com.dalrario.kwik.search.result.page;

import com.dalrario.kwik.model.response.AdListResponse;
import com.dalrario.kwik.model.response.CardListResponse;
import com.dalrario.kwik.model.response.TagsResponse;
import com.dalrario.kwik.model.response.UserPageResponse;

/** One load of the discovery page; a later page holds only tagsResponse. */
public class RecommendPageState {
  public final CardListResponse cardResponse;
  public final AdListResponse bannerResponse;
  public final UserPageResponse userResponse;
  public final TagsResponse tagsResponse;

  public RecommendPageState(CardListResponse cardResponse, AdListResponse bannerResponse,
      UserPageResponse userResponse, TagsResponse tagsResponse) {
    this.cardResponse = cardResponse;
    this.bannerResponse = bannerResponse;
    this.userResponse = userResponse;
    this.tagsResponse = tagsResponse;
  }
}
