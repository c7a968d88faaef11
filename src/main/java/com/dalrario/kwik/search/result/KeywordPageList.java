package com.dalrario.kwik.search.result;

import com.dalrario.kwik.model.response.FeedDetailResponse;
import com.dalrario.kwik.search.api.SearchApi;
import com.dalrario.kwik.search.callback.SearchView;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.List;

/**
 * The list of a result tab: what the keyword finds of one kind ("user", "tag", "music",
 * "photo"), a page at a time by pcursor, as rows. Each page's results are reported to the client
 * log.
 */
public class KeywordPageList<T> extends PageLoader<FeedDetailResponse, T> implements SearchView {
  private final String kind;
  private final Rows<T> rows;
  private final Reporter reporter;
  private String keyword;
  private int searchType;
  private String source;
  private String searchId;

  /** The rows a page shows. */
  public interface Rows<T> {
    List<T> of(FeedDetailResponse response);
  }

  /** Reports the results of a page, found for keyword by a search of searchType. */
  public interface Reporter {
    void report(FeedDetailResponse response, String keyword, int searchType);
  }

  public KeywordPageList(String kind, Rows<T> rows, Reporter reporter) {
    this.kind = kind;
    this.rows = rows;
    this.reporter = reporter;
  }

  @Override
  public void setKeyword(String source) {
    this.source = source;
  }

  @Override
  public void setHint(String keyword) {
    this.keyword = keyword;
  }

  @Override
  public void setType(int type) {
    searchType = type;
  }

  @Override
  public void showSuggestion(String searchId) {
    this.searchId = searchId;
  }

  @Override
  protected Observable<FeedDetailResponse> createRequest() {
    return SearchApi.get()
        .search(kind, keyword, isFirstPage() ? null : getLastResponse().getPcursor())
        .map(new ResponseMapper<>());
  }

  @Override
  protected boolean hasMoreFromResponse(FeedDetailResponse response) {
    return response.hasMore();
  }

  @Override
  protected void onItemsLoaded(FeedDetailResponse response, List<T> items) {
    List<T> found = rows.of(response);
    if (found != null && !found.isEmpty()) {
      items.addAll(found);
      reporter.report(response, keyword, searchType);
    }
  }
}
