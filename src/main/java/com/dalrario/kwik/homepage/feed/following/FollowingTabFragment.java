package com.dalrario.kwik.homepage.feed.following;

import com.dalrario.kwik.homepage.feed.status.StatusTabFeedFragment;

/**
 * The single-feed following tab.
 */
public class FollowingTabFragment extends StatusTabFeedFragment {
}
