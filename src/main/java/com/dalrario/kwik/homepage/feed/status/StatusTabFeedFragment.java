package com.dalrario.kwik.homepage.feed.status;

/**
 * The single-feed form of a home tab's feed list (server tabs with singleFeed set).
 */
public class StatusTabFeedFragment extends StatusFeedFragment {
}
