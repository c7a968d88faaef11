package com.dalrario.kwik.homepage.feed.status;

/**
 * The status tab (and the images tab): the feeds of its tag.
 */
public class StatusFragment extends StatusFeedFragment {
}
