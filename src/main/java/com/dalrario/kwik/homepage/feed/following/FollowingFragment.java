package com.dalrario.kwik.homepage.feed.following;

import com.dalrario.kwik.homepage.feed.follow.FollowRecommendFeed;

/**
 * The following tab: feeds of the users the viewer follows.
 */
public class FollowingFragment extends FollowRecommendFeed {
}
