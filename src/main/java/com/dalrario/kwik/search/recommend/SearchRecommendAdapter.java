/*
 * Maps each item of the search recommend list to a view type by its class, then gives each type
 * its own layout and presenter. getItemViewType picks 1 for ad lists, 2 for user pages, 5 for card
 * lists, 3 or 4 for tag groups and 0 for anything else. onCreateItemView and createPresenter must
 * use the same numbers, so a new item kind needs a branch in all three methods.
 */
package com.dalrario.kwik.search.recommend;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.model.response.AdListResponse;
import com.dalrario.kwik.model.response.CardListResponse;
import com.dalrario.kwik.model.response.UserPageResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.recommend.banner.BannerCarouselHolder;
import com.dalrario.kwik.search.recommend.card.RecommendCardsHolder;
import com.dalrario.kwik.search.recommend.tag.item.TagGroupHolder;
import com.dalrario.kwik.search.recommend.tag2.RecommendTagPresenter;
import com.dalrario.kwik.search.recommend.user.RecommendUserPresenter;
import com.dalrario.util.ViewUtils;

public class SearchRecommendAdapter extends RecyclerAdapter {
  @Override
  public int getItemViewType(int position) {
    // The checks run in order and the first matching class wins; an item matching none of them
    // gets type 0.
    Object object = getItems().get(position);
    if (object instanceof AdListResponse) {
      return 1;
    }
    if (object instanceof UserPageResponse) {
      return 2;
    }
    if (object instanceof CardListResponse) {
      return 5;
    }
    if (object instanceof TagGroup) {
      // A music tag group gets type 4 and every other tag group gets type 3, so both share one
      // layout below but get different presenters.
      if (((TagGroup) object).isMusicTag()) {
        return 4;
      }
      return 3;
    }
    return 0;
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      return ViewUtils.inflate(parent, R.layout.list_item_recommend_banner);
    }
    if (viewType == 2) {
      return ViewUtils.inflate(parent, R.layout.list_item_recommend_user);
    }
    if (viewType == 3 || viewType == 4) {
      return ViewUtils.inflate(parent, R.layout.list_item_recommend_tag);
    }
    if (viewType == 5) {
      return ViewUtils.inflate(parent, R.layout.list_item_recommend_card);
    }
    // Type 0 and any unknown type get an empty plain View, and createPresenter adds no child
    // presenter for them, so such items show nothing.
    return new View(parent.getContext());
  }

  @Override
  protected RecyclerPresenter createPresenter(int viewType) {
    // Each view holder gets a fresh root presenter, with its one child presenter added at index 0.
    RecyclerPresenter presenter = new RecyclerPresenter<>();
    if (viewType == 1) {
      presenter.add(0, new BannerCarouselHolder());
    } else if (viewType == 2) {
      presenter.add(0, new RecommendUserPresenter());
    } else if (viewType == 3) {
      presenter.add(0, new TagGroupHolder());
    } else if (viewType == 4) {
      presenter.add(0, new RecommendTagPresenter());
    } else if (viewType == 5) {
      presenter.add(0, new RecommendCardsHolder());
    }
    return presenter;
  }
}
