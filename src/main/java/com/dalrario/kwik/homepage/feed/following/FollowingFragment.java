package com.dalrario.kwik.homepage.feed.following;

import com.dalrario.kwik.homepage.feed.status.StatusFeedFragment;

/**
 * The following tab: feeds of the users the viewer follows.
 */
public class FollowingFragment extends StatusFeedFragment {
}
