package com.dalrario.kwik.search.result.music;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.result.KeywordPageList;
import com.dalrario.kwik.search.result.ResultTabFragment;
import com.dalrario.kwik.search.tracking.SearchReporter;

/** The Music tab: the music whose name or artist matches the keyword. */
public class MusicSearchFragment extends ResultTabFragment<Music> {
  public MusicSearchFragment() {
    super("music", R.layout.list_item_search_result_item_music,
        () -> new MusicHolder("search_music"),
        () -> new KeywordPageList<>("music", response -> response.music,
            (response, keyword, type) ->
                SearchReporter.reportMusics(response.music, keyword, type)));
  }
}
