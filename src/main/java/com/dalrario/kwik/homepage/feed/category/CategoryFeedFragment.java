package com.dalrario.kwik.homepage.feed.category;

import com.dalrario.kwik.homepage.feed.status.StatusFeedFragment;

/**
 * A category tab (comedy, talents, vlog, server tab 12): the feeds of its tag.
 */
public class CategoryFeedFragment extends StatusFeedFragment {
}
