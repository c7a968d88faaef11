/*
 * Loads the search recommend panel page by page. The first page zips four requests (cards,
 * banners, users and recommended tag groups) into one RecommendPageState. Later pages request only
 * tag groups, using the cursor from the last response. onItemsLoaded turns each state into list
 * items, putting the banner, card and user blocks ahead of the tag groups on the first page.
 * hasMoreFromResponse decides from the tag response whether another page follows.
 */
package com.dalrario.kwik.search.recommend;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.model.response.AdListResponse;
import com.dalrario.kwik.model.response.CardListResponse;
import com.dalrario.kwik.model.response.TagsResponse;
import com.dalrario.kwik.model.response.UserPageResponse;
import com.dalrario.kwik.search.api.SearchApi;
import com.dalrario.kwik.search.result.page.RecommendPageState;
import com.dalrario.kwik.search.tracking.SearchReporter;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 搜索发现面板
 */
public class SearchRecommendPageList extends PageLoader<RecommendPageState, Object> {

  private Observable<AdListResponse> bannerSource;
  private Observable<UserPageResponse> userSource;
  private Observable<CardListResponse> cardSource;

  /**
   * The three side requests are built once here and reused by every first-page load.
   */
  public SearchRecommendPageList() {
    bannerSource = requestBanners();
    userSource = requestUsers();
    cardSource = requestCards();
  }

  @Override
  protected Observable<RecommendPageState> createRequest() {
    return isFirstPage() ? zipRecommendPage() : requestFeedsOnly();
  }

  @Override
  protected boolean hasMoreFromResponse(RecommendPageState data) {
    // Paging depends only on the tag response, and without one there are no more pages.
    if (data.tagsResponse == null) {
      return false;
    }
    return data.tagsResponse.hasMore();
  }

  @Override
  protected void onItemsLoaded(RecommendPageState data, List<Object> items) {
    if (isFirstPage()) {
      // The first page replaces everything: items are cleared, then the banner, card and user
      // blocks are added in that order, each only when its list is non-empty.
      items.clear();
      if (data.bannerResponse != null && !CollectionUtils.isEmpty(data.bannerResponse.ads)) {
        items.add(data.bannerResponse);
      }

      if (data.cardResponse != null && !CollectionUtils.isEmpty(data.cardResponse.cards)) {
        items.add(data.cardResponse);
      }

      if (data.userResponse != null && !CollectionUtils.isEmpty(data.userResponse.users)) {
        items.add(data.userResponse);
      }

      // Without tag groups the first page is emptied completely, even if banners, cards or users
      // came back, and nothing is reported.
      if (data.tagsResponse == null || CollectionUtils.isEmpty(data.tagsResponse.tags)) {
        items.clear();
        return;
      }
    }

    TagsResponse tags = data.tagsResponse;
    // Tag groups are appended in response order and null entries are skipped, so later pages only
    // add to the list.
    if (tags != null && tags.tags != null && !tags.tags.isEmpty()) {
      for (TagGroup tag : data.tagsResponse.tags) {
        if (tag != null) {
          items.add(tag);
        }
      }
    }
    // Every later page reaches this report, also when its tag response is empty, while a first
    // page reaches it only when it has tag groups.
    SearchReporter.reportSearchResponse("search_recommend",
        tags, "", 1,
        "", true);
  }

  private Observable<RecommendPageState> zipRecommendPage() {
    // Zip emits once all four sources have emitted and fails if any source fails. The three side
    // sources fall back to empty responses on error, so only a failed tag request fails the first
    // page.
    return Observable.zip(cardSource, bannerSource, userSource,
        requestFeeds(), SearchRecommendPageList::combine);
  }

  /**
   * The parameter order follows the zip sources: card, banner, user, then tags.
   */
  private static RecommendPageState combine(CardListResponse card,
                                                       AdListResponse banner, UserPageResponse user, TagsResponse tag) {
    return new RecommendPageState(card, banner, user, tag);
  }

  private Observable<RecommendPageState> requestFeedsOnly() {
    return requestFeeds().map(SearchRecommendPageList::wrapFeeds);
  }

  private static RecommendPageState wrapFeeds(TagsResponse feedResponse) {
    // Later pages carry only the tag response; the null blocks are never read, because
    // onItemsLoaded checks them only on the first page.
    return new RecommendPageState(null, null, null, feedResponse);
  }

  private Observable<AdListResponse> requestBanners() {
    return SearchApi.get().getBanners(null).map(new ResponseMapper<>())
        .onErrorReturnItem(new AdListResponse());
  }

  private Observable<UserPageResponse> requestUsers() {
    // The user id is read from Me when the page list is constructed, because this request is built
    // in the constructor.
    return ApiClient.getService().fetchUsers(3, Me.getInstance().getUserId())
        .map(new ResponseMapper<>())
        .onErrorReturnItem(new UserPageResponse());
  }

  private Observable<CardListResponse> requestCards() {
    return SearchApi.get().getCards(null).map(new ResponseMapper<>())
        .onErrorReturnItem(new CardListResponse());
  }

  private Observable<TagsResponse> requestFeeds() {
    // On later pages the cursor comes from the previous tag response, and the first page sends
    // null.
    String pCursor = isFirstPage() ? null : getLastResponse().tagsResponse.getPcursor();
    return SearchApi.get().recommendTags(pCursor).map(new ResponseMapper<>());
  }

}
