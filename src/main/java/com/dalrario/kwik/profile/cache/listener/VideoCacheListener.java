/*
 * Receives changed videos: one video must be handled, while a list is ignored unless overridden.
 */
package com.dalrario.kwik.profile.cache.listener;

import com.dalrario.kwik.model.Video;

import java.util.List;

public interface VideoCacheListener {
    void onVideoChanged(Video video);

    default void onVideosChanged(List<Video> videos) {
    }
}
