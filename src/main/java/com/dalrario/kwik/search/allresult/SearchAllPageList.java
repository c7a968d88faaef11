/*
 * Builds the item list for the combined search tab from one or two network calls and tracks which
 * loading stage it is in. On a fresh load it runs the full search; if that returns any tags,
 * music, users or photos, the page shows those sections in the configured order and stops paging.
 * If all four are empty it instead pairs a keyword-video page with recommended tag groups under a
 * no-result notice. Once recommended tags arrive, initialLoad turns false and later pages fetch
 * only more tag groups by cursor until refresh sets it back.
 */
package com.dalrario.kwik.search.allresult;

import android.text.TextUtils;
import android.util.Pair;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.model.response.FeedDetailResponse;
import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.model.response.TagsResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.api.SearchApi;
import com.dalrario.kwik.search.callback.SearchView;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.kwik.search.model.history.SearchHeaderResult;
import com.dalrario.kwik.search.result.holder.HotWordResult;
import com.dalrario.kwik.search.result.holder.IntegerResult;
import com.dalrario.kwik.search.result.holder.KeywordResult;
import com.dalrario.kwik.search.result.holder.ObjectResult;
import com.dalrario.kwik.search.result.holder.RecommendBundle;
import com.dalrario.kwik.search.result.holder.SuggestWordResult;
import com.dalrario.kwik.search.tracking.SearchLogger;
import com.dalrario.kwik.search.tracking.SearchReporter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Fragment对应的数据源定义
 */
public class SearchAllPageList extends PageLoader<RecommendBundle, Object> implements SearchView {
  private int tabType;
  private String source;
  /**
   * Set through setHint; it is the term sent to the search call, shown in the no-result row and
   * logged.
   */
  private String keyword;
  /**
   * Set through showSuggestion and sent with the search call.
   */
  private String searchId;
  /**
   * Page number for keyword-video requests; createRequest resets it to 1 and requestVideos
   * advances it.
   */
  private int pageIndex = 1;
  private boolean initialLoad = true;

  @Override
  public void setKeyword(String keyword) {
    source = keyword;
  }

  @Override
  public void setHint(String hint) {
    keyword = hint;
  }

  @Override
  public int getCount() {
    return tabType;
  }

  @Override
  public void setType(int type) {
    tabType = type;
  }

  @Override
  public void showSuggestion(String searchId) {
    this.searchId = searchId;
  }

  @Override
  protected Observable<RecommendBundle> createRequest() {
    // loadVideoPage reads this value without changing it, while requestVideos reads it and then
    // increments it.
    pageIndex = 1;
    if (initialLoad) {
      return loadCombined();
    } else {
      return loadRecommendations();
    }
  }

  /**
   * Card results never page further; otherwise the recommended-tag response decides, and a null
   * bundle or a missing tag response means no more pages.
   */
  @Override
  protected boolean hasMoreFromResponse(RecommendBundle response) {
    //还有下一页的时候返回true
    return response != null && response.cardResponse == null && response.feedResponse != null
        ? response.feedResponse.hasMore()
        : false;
  }

  @Override
  protected void onItemsLoaded(RecommendBundle bundle, List<Object> items) {
    if (bundle == null) {
      return;
    }
    // Only the first page rebuilds the header part; every page, first or later, then appends the
    // recommended tag groups.
    if (isFirstPage()) {
      items.clear();
      if (bundle.cardResponse != null) {
        addSections(bundle.cardResponse, items, SearchTabConfig.getSectionOrder());
        SearchReporter.reportMixedResults(items, keyword, tabType);
      } else {
        // No-result layout: a grey divider, the notice row, then a header plus the keyword-video
        // block when it has items.
        addDivider(R.color.color_f5f5f5, items);
        addNoResult(items);
        addVideoList(bundle.tagResponse, items);
      }
    }
    addRecommendations(bundle.feedResponse, items);
    SearchReporter.reportSearchResponse("search_all", bundle.feedResponse,
        keyword, tabType, "search_no_results_recommend", false);
  }

  @Override
  public void refresh() {
    setInitialLoad(true);
    super.refresh();
  }

  public void setInitialLoad(boolean initialLoad) {
    this.initialLoad = initialLoad;
  }

  /**
   * Used by SearchAllFragment after loading to fetch the next keyword-video page; the page number
   * is read and then incremented, and errors reach the caller unchanged.
   */
  public Observable<SearchKeywordResponse> requestVideos() {
    return SearchApi.get().keywords(pageIndex++).map(new ResponseMapper<SearchKeywordResponse>());
  }

  private Observable<RecommendBundle> loadCombined() {
    return requestSearch().flatMap(
        new Function<FeedDetailResponse, ObservableSource<RecommendBundle>>() {
      @Override
      public ObservableSource<RecommendBundle> apply(FeedDetailResponse response) throws Exception {
        // Any one non-empty section is enough to show card results; only a fully empty search
        // falls back to videos and recommendations.
        if (!CollectionUtils.isEmpty(response.tags) || !CollectionUtils.isEmpty(response.music)
            || !CollectionUtils.isEmpty(response.users) || !CollectionUtils.isEmpty(response.photos)) {
          return Observable.just(new RecommendBundle(response, null, null));
        }
        // Both requests run and their results are paired; a failed video request becomes an empty
        // response so it cannot fail the whole load, while a tag request error still does.
        return Observable.zip(loadVideoPage(), loadRecommendTags(),
            (keywords, tags) -> bundleOf(keywords, tags));
      }

      private RecommendBundle bundleOf(SearchKeywordResponse keywords, TagsResponse tags) {
        return new RecommendBundle(null, keywords, tags);
      }
    });
  }

  private static RecommendBundle toRecommendPage(TagsResponse response) {
    return new RecommendBundle(null, null, response);
  }

  private Observable<RecommendBundle> loadRecommendations() {
    return loadRecommendTags().map(response -> toRecommendPage(response));
  }

  private Observable<SearchKeywordResponse> loadVideoPage() {
    return SearchApi.get().keywords(pageIndex)
        .map(new ResponseMapper<SearchKeywordResponse>())
        .onErrorReturnItem(new SearchKeywordResponse());
  }

  private Observable<TagsResponse> loadRecommendTags() {
    // The first page starts with a null cursor; later pages continue from the cursor in the
    // previous response's tag data, which hasMoreFromResponse only allows when that data was
    // present.
    String cursor = null;
    //非首页时从上一页取游标
    if (!isFirstPage()) {
      RecommendBundle history = getLastResponse();
      cursor = history.feedResponse.getPcursor();
    }
    return SearchApi.get().recommendTags(cursor).map(new ResponseMapper<TagsResponse>());
  }

  private Observable<FeedDetailResponse> requestSearch() {
    return SearchApi.get().searchAll(keyword, searchId)
        .map(new ResponseMapper<FeedDetailResponse>());
  }

  /**
   * Walks the section names in order and appends each matching section; empty and unknown names
   * are skipped, and a name listed twice adds its section twice.
   */
  private void addSections(FeedDetailResponse data, List<Object> items, List<String> type) {
    if (data == null || CollectionUtils.isEmpty(type)) {
      return;
    }
    for (String t:type) {
      if (TextUtils.isEmpty(t)) {
        continue;
      }
      switch (t) {
        case "user":
          addUsers(data.users, items);
          break;
        case "music":
          addMusic(data.music, items);
          break;
        case "tag":
          addTags(data.tags, items);
          break;
        case "photo":
          addVideos(data.photos, items);
          break;
      }
    }
  }

  /**
   * add user list.
   */
  private void addUsers(List<QUser> users, List<Object> items) {
    if (CollectionUtils.isEmpty(users)) {
      return;
    }
    // Each section becomes a title row, the entries with an ObjectResult separator between
    // neighbours, and a see-all row with the same title; three users give title, u0, sep, u1, sep,
    // u2, see-all, seven items.
    items.add(new SuggestWordResult(ResourceUtils.getString(R.string.user)));
    for (int i = 0, s = users.size(); i < s; i++) {
      if (i!=0) {
        items.add(new ObjectResult(null));
      }
      items.add(users.get(i));
    }
    items.add(new HotWordResult(ResourceUtils.getString(R.string.user)));
  }

  /**
   * add tag list.
   */
  private void addTags(List<TagItem> tags, List<Object> items) {
    if (CollectionUtils.isEmpty(tags)) {
      return;
    }
    items.add(new SuggestWordResult(ResourceUtils.getString(R.string.hash_tag)));
    for (int i = 0, s = tags.size(); i < s; i++) {
      if (i!=0) {
        items.add(new ObjectResult(null));
      }
      items.add(tags.get(i));
    }
    items.add(new HotWordResult(ResourceUtils.getString(R.string.hash_tag)));
  }

  /**
   * add music list.
   */
  private void addMusic(List<Music> musics, List<Object> items) {
    if (CollectionUtils.isEmpty(musics)) {
      return;
    }
    items.add(new SuggestWordResult(ResourceUtils.getString(R.string.music)));
    for (int i = 0, s = musics.size(); i < s; i++) {
      if (i!=0) {
        items.add(new ObjectResult(null));
      }
      items.add(musics.get(i));
    }
    items.add(new HotWordResult(ResourceUtils.getString(R.string.music)));
  }

  /**
   * add video list.
   */
  private void addVideos(List<Feed> videos, List<Object> items) {
    if (CollectionUtils.isEmpty(videos)) {
      return;
    }
    //一行显示两个视频
    items.add(new SuggestWordResult(ResourceUtils.getString(R.string.video)));
    int i = 0;
    // Videos go two per Pair; with five videos the loop adds (0,1) and (2,3), stops at i = 4, and
    // the check below adds (4, null); with four, i ends at 4 and no extra pair is added.
    for (int s = videos.size(); i + 1 < s; i += 2) {
      items.add(new Pair(videos.get(i), videos.get(i + 1)));
    }
    if (i != videos.size()) {
      items.add(new Pair(videos.get(videos.size() - 1), null));
    }
    items.add(new HotWordResult(ResourceUtils.getString(R.string.video)));
  }

  private void addDivider(int backgroundRes, List<Object> items) {
    items.add(new IntegerResult(backgroundRes));
  }

  private void addNoResult(List<Object> items) {
    items.add(new KeywordResult(keyword));
  }

  private void addVideoList(SearchKeywordResponse data, List<Object> items) {
    if (data == null || CollectionUtils.isEmpty(data.getItems())) {
      return;
    }
    items.add(new SearchHeaderResult(null));
    // The whole response is one list item, later replaced in place by SearchAllFragment.
    items.add(data);
    SearchLogger.logShow("search_all", data.getItems());
  }

  /**
   * add recommd tag list.
   */
  private void addRecommendations(TagsResponse response, List<Object> items) {
    if (response == null || CollectionUtils.isEmpty(response.tags)) {
      return;
    }
    // Non-empty recommendations switch later loads to the tag-only request, until refresh resets
    // the flag.
    setInitialLoad(false);
    for (TagGroup recommand:response.tags) {
      if (recommand != null) {
        items.add(recommand);
      }
    }
  }
}
