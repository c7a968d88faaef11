/*
 * Keeps prepared, reusable PhotoItem players in first-in-first-out order: createAndEnqueue adds at
 * the tail, acquire removes from the head, and releaseAll drains and releases whatever is still
 * queued.
 */
package com.dalrario.kwik.detail.slide.base.presenter.pool;

import com.dalrario.kwik.media.impl.PhotoItem;
import com.dalrario.kwik.player.ProfileService;

import java.util.LinkedList;
import java.util.Queue;

public class PagePool {
    private final Queue<PhotoItem> pool = new LinkedList<>();

    public PhotoItem acquire() {
        // Returns null when the pool is empty; an acquired item has left the queue, so releaseAll
        // will no longer release it.
        return this.pool.poll();
    }

    public PhotoItem peekHead() {
        return this.pool.peek();
    }

    public PhotoItem createAndEnqueue() {
        PhotoItem item = createPlayer();
        this.pool.add(item);
        return item;
    }

    /**
     * Builds a prepared player without adding it to the pool.
     */
    public PhotoItem createPlayer() {
        PhotoItem player = new PhotoItem(new ProfileService());
        player.setReusable(true);
        player.prepare();
        return player;
    }

    public void releaseAll() {
        while (true) {
            PhotoItem item = this.pool.poll();
            if (item != null) {
                item.release();
            } else {
                return;
            }
        }
    }
}
