/*
 * Static registry that forwards video changes to every VideoCacheListener. Listeners live in a
 * CopyOnWriteArrayList, so adding or removing one during dispatch does not disturb a loop already
 * running. Each notify posts one task through ThreadUtils.post that walks the list.
 */
package com.dalrario.kwik.profile.cache.listener;

import com.dalrario.kwik.model.Video;
import com.dalrario.util.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoCacheNotifier {
    private static CopyOnWriteArrayList<VideoCacheListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * A listener already present is not added again, so each one is called once per notification.
     */
    public static void addListener(VideoCacheListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public static void removeListener(VideoCacheListener listener) {
        listeners.remove(listener);
    }

    public static void notifyVideoChanged(final Video v) {
        // Listeners are called inside the task given to ThreadUtils.post, not directly on the
        // caller's stack.
        ThreadUtils.post(() -> {
            for (VideoCacheListener l : listeners) {
                l.onVideoChanged(v);
            }
        });
    }

    /**
     * The same list instance is handed to every listener.
     */
    public static void notifyVideosChanged(List<Video> videos) {
        ThreadUtils.post(() -> {
            for (VideoCacheListener l : listeners) {
                l.onVideosChanged(videos);
            }
        });
    }
}
