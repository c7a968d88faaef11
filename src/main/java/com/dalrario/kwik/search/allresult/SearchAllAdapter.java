/*
 * Maps each item of the mixed search-result list to a numeric view type, then to a presenter and
 * an inflated layout for that type. getItemViewType picks the type by the item's class, and
 * createPresenter and onCreateItemView must use the same numbers so a row's presenter finds the
 * views its layout supplies. Items built by SearchAllPageList, such as section titles, separators,
 * video pairs and recommendation groups, each land on one of these types; any other object gets
 * type 0, a bare presenter and an empty View.
 */
package com.dalrario.kwik.search.allresult;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchResultListener;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.kwik.search.home.HistoryHolder;
import com.dalrario.kwik.search.home.TrendingHolder;
import com.dalrario.kwik.search.model.history.SearchHeaderResult;
import com.dalrario.kwik.search.result.holder.HotWordResult;
import com.dalrario.kwik.search.result.holder.IntegerResult;
import com.dalrario.kwik.search.result.holder.KeywordResult;
import com.dalrario.kwik.search.result.holder.ObjectResult;
import com.dalrario.kwik.search.result.holder.SuggestWordResult;
import com.dalrario.kwik.search.recommend.tag.item.TagGroupHolder;
import com.dalrario.kwik.search.recommend.tag2.RecommendTagPresenter;
import com.dalrario.kwik.search.result.music.MusicHolder;
import com.dalrario.kwik.search.result.tag.TagHolder;
import com.dalrario.kwik.search.result.user.UserHolder;
import com.dalrario.kwik.search.result.video.VideoHolder;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

import java.util.List;

/**
 * RecyclerAdapter的实现
 */
public class SearchAllAdapter extends RecyclerAdapter {
  /**
   * The fragment's listener, handed to the trending and history presenters so their rows can call
   * back into the page.
   */
  private SearchResultListener callback;
  /**
   * 构造函数
   */
  public SearchAllAdapter(SearchResultListener callback) {
    this.callback = callback;
  }

  @Override
  public void setItems(List list) {
    super.setItems(list);
    // Also passes the same list to the base adapter through setExtra under key 1, after the base
    // class has taken it as its items.
    setExtra(1, list);
  }

  @Override
  protected RecyclerPresenter createPresenter(int viewType) {
    if(viewType == 1) {
      return new TitleHolder();
    } else if (viewType == 2) {
      return new UserHolder("search_all");
    } else if (viewType == 3) {
      return new MusicHolder("search_all");
    } else if (viewType == 4) {
      return new TagHolder("search_all");
    } else if (viewType == 6) {
      return new SeeAllHolder();
    } else if (viewType == 7) {
      // Separators between entries of one section need no binding, so a plain presenter is enough;
      // the look comes from the divider layout.
      return new RecyclerPresenter<>();
    } else if (viewType == 5) {
      // A video row binds one Pair: the two VideoHolder children sit on the left and right slots
      // with indexes 0 and 1, and VideoRowHolder is added under id 0.
      RecyclerPresenter p = new RecyclerPresenter<>();
      p.add(R.id.item_left_video, new VideoHolder(0));
      p.add(R.id.item_right_video, new VideoHolder(1));
      p.add(0, new VideoRowHolder());
      return p;
    }  else if (viewType == 21) {
      return new NoResultHolder();
    } else if (viewType == 23) {
      return new TrendingHolder(callback);
    } else if (viewType == 24) {
      return new HistoryHolder("search_all", callback);
    } else if (viewType == 25) {
      return new TagGroupHolder();
    } else if (viewType == 26) {
      return new RecommendTagPresenter();
    } else if (viewType == 22) {
      return new DividerHolder();
    }
    return new RecyclerPresenter<>();
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      return ViewUtils.inflate(parent, R.layout.list_item_search_result_item_general_title);
    } else if (viewType == 2) {
      return ViewUtils.inflate(parent, R.layout.list_item_search_result_item_user);
    } else if (viewType == 3) {
      return ViewUtils.inflate(parent, R.layout.list_item_search_result_item_music);
    } else if (viewType == 4) {
      return ViewUtils.inflate(parent, R.layout.list_item_search_result_item_tag);
    } else if (viewType == 6) {
      return ViewUtils.inflate(parent, R.layout.list_item_search_result_item_general_tail);
    } else if (viewType == 7) {
      return ViewUtils.inflate(parent, R.layout.list_item_search_result_item_general_divider);
    } else if (viewType == 5) {
      View v = ViewUtils.inflate(parent, R.layout.list_item_search_result_item_video);
      ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
      // Row height keeps a 3:4 cell ratio plus the spacing between rows; for a photo width of 360
      // px this is 480 px plus the divider height, with the float result truncated by the int
      // cast.
      layoutParams.height = (int)(SearchTabConfig.getPhotoWidth() * 4.0F / 3.0F)
          + ResourceUtils.getDimensionPixelSize(R.dimen.search_photo_divider_height);
      v.setLayoutParams(layoutParams);
      return v;
    } else if (viewType == 21) {
      return createWithBackground(parent, R.layout.list_item_search_result_item_empty);
    } else if (viewType == 23) {
      return createWithBackground(parent, R.layout.list_item_search_history_item_title);
    } else if (viewType == 24) {
      return createWithBackground(parent, R.layout.list_item_search_history_item_content);
    } else if (viewType == 25 || viewType == 26) {
      return createWithBackground(parent, R.layout.list_item_recommend_tag);
    } else if (viewType == 22) {
      return ViewUtils.inflate(parent, R.layout.divider_search_result_start);
    }
    return new View(parent.getContext());
  }

  @Override
  public int getItemViewType(int position) {
    // The checks run in the order shown and the first match wins, so moving a branch can change
    // the type given to an object that matches more than one check.
    List<Object> items = getItems();
    Object o = items.get(position);

    if (o instanceof SuggestWordResult) {
      return 1;
    } else if (o instanceof QUser) {
      return 2;
    } else if (o instanceof Music) {
      return 3;
    } else if (o instanceof TagItem) {
      return 4;
    } else if (o instanceof HotWordResult) {
      return 6;
    } else if (o instanceof ObjectResult) {
      return 7;
    } else if (o instanceof Pair) {
      // Any Pair counts as a video row; SearchAllPageList builds these from two Feed objects, the
      // second possibly null.
      return 5;
    } else if (o instanceof KeywordResult) {
      return 21;
    } else if (o instanceof SearchHeaderResult) {
      return 23;
    } else if (o instanceof SearchKeywordResponse) {
      // A whole SearchKeywordResponse is one row; SearchAllFragment later swaps it in place for a
      // fresh response.
      return 24;
    } else if (o instanceof TagGroup) {
      boolean isMusicTag = ((TagGroup) o).isMusicTag();
      if (isMusicTag) {
        return 26;
      }
      return 25;
    } else if (o instanceof IntegerResult) {
      return 22;
    }
    return 0;
  }

  /**
   * Inflates the layout and gives it a white background, so these card-like rows stand out against
   * the grey background SearchAllFragment sets on the RecyclerView.
   */
  private View createWithBackground(ViewGroup parent, int layoutId) {
    View createView = ViewUtils.inflate(parent, layoutId);
    createView.setBackgroundResource(android.R.color.white);
    return createView;
  }
}
