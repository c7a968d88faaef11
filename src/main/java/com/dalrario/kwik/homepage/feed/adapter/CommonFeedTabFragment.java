package com.dalrario.kwik.homepage.feed.adapter;

import com.dalrario.kwik.homepage.feed.status.StatusTabFeedFragment;

/**
 * The single-feed form of a server tab.
 */
public class CommonFeedTabFragment extends StatusTabFeedFragment {
}
