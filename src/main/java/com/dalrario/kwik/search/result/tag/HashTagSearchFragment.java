package com.dalrario.kwik.search.result.tag;

import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.result.KeywordPageList;
import com.dalrario.kwik.search.result.ResultTabFragment;
import com.dalrario.kwik.search.tracking.SearchReporter;

/** The Hashtags tab: the tags whose name matches the keyword. */
public class HashTagSearchFragment extends ResultTabFragment<TagItem> {
  public HashTagSearchFragment() {
    super("tag", R.layout.list_item_search_result_item_tag, () -> new TagHolder("search_hashtag"),
        () -> new KeywordPageList<>("tag", response -> response.tags,
            (response, keyword, type) ->
                SearchReporter.reportHashtags(response.tags, keyword, type)));
  }
}
