package com.dalrario.kwik.search.result;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.util.ViewUtils;

/**
 * A result tab of one kind ("user", "tag", "music", "photo"): the rows of its KeywordPageList,
 * each in the layout layoutRes with a presenter of its own.
 */
public class ResultTabFragment<T> extends SearchResultFragment<T> {
  private final String kind;
  private final int layoutRes;
  private final Factory<RecyclerPresenter<T>> presenters;
  private final Factory<KeywordPageList<T>> pageLists;

  /** Makes a new presenter or page list. */
  protected interface Factory<V> {
    V create();
  }

  protected ResultTabFragment(String kind, int layoutRes, Factory<RecyclerPresenter<T>> presenters,
      Factory<KeywordPageList<T>> pageLists) {
    this.kind = kind;
    this.layoutRes = layoutRes;
    this.presenters = presenters;
    this.pageLists = pageLists;
  }

  /** The tab's kind. */
  @Override
  public String getKeyword() {
    return kind;
  }

  @Override
  protected RecyclerAdapter<T> createAdapter() {
    return new RecyclerAdapter<T>() {
      @Override
      protected View onCreateItemView(ViewGroup parent, int viewType) {
        return onCreateRowView(ViewUtils.inflate(parent, layoutRes));
      }

      @Override
      protected RecyclerPresenter<T> createPresenter(int viewType) {
        return presenters.create();
      }
    };
  }

  /** A row's view, as inflated. */
  protected View onCreateRowView(View row) {
    return row;
  }

  @Override
  protected KeywordPageList<T> onCreatePageList() {
    return pageLists.create();
  }
}
