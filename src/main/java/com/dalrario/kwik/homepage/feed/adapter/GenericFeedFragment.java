package com.dalrario.kwik.homepage.feed.adapter;

import com.dalrario.kwik.homepage.feed.status.StatusFeedFragment;

/**
 * A topic tab (love, sad, movies, quotes, vlog): the feeds of its tag.
 */
public class GenericFeedFragment extends StatusFeedFragment {
}
