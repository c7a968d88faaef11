package com.dalrario.kwik.homepage.feed.adapter.music;

import com.dalrario.kwik.homepage.feed.status.StatusFeedFragment;

/**
 * The music tab: the feeds of its tag.
 */
public class MusicFeedFragment extends StatusFeedFragment {
}
