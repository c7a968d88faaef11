package com.dalrario.kwik.homepage.feed.following;

import com.dalrario.kwik.homepage.feed.follow.FollowRecommendFeed;

/**
 * The single-feed following tab.
 */
public class FollowingTabFragment extends FollowRecommendFeed {
}
