package com.dalrario.kwik.search.result.video;

import android.util.Pair;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedDetailResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.allresult.VideoRowHolder;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.kwik.search.result.KeywordPageList;
import com.dalrario.kwik.search.result.ResultTabFragment;
import com.dalrario.kwik.search.tracking.SearchReporter;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/** The Videos tab: the photos whose caption matches the keyword, two a row. */
public class VideoSearchFragment extends ResultTabFragment<Pair<Feed, Feed>> {
  public VideoSearchFragment() {
    super("photo", R.layout.list_item_search_result_item_video, VideoSearchFragment::rowPresenter,
        () -> new KeywordPageList<>("photo", VideoSearchFragment::rowsOf,
            (response, keyword, type) ->
                SearchReporter.reportVideos(response.photos, keyword, type)));
  }

  private static RecyclerPresenter<Pair<Feed, Feed>> rowPresenter() {
    RecyclerPresenter<Pair<Feed, Feed>> row = new RecyclerPresenter<>();
    row.add(R.id.item_left_video, new VideoHolder(0));
    row.add(R.id.item_right_video, new VideoHolder(1));
    row.add(0, new VideoRowHolder());
    return row;
  }

  /** The page's photos two a row; an odd last photo is alone on its row. */
  private static List<Pair<Feed, Feed>> rowsOf(FeedDetailResponse response) {
    List<Pair<Feed, Feed>> rows = new ArrayList<>();
    List<Feed> photos = response.photos;
    for (int i = 0; photos != null && i < photos.size(); i += 2) {
      rows.add(new Pair<>(photos.get(i), i + 1 < photos.size() ? photos.get(i + 1) : null));
    }
    return rows;
  }

  /** A row is as high as a 3:4 photo cell, plus the gap under it. */
  @Override
  protected View onCreateRowView(View row) {
    row.getLayoutParams().height = (int) (SearchTabConfig.getPhotoWidth() * 4.0F / 3.0F)
        + ResourceUtils.getDimensionPixelSize(R.dimen.search_photo_divider_height);
    return row;
  }
}
