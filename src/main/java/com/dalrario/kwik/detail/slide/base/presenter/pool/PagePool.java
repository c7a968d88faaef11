package com.dalrario.kwik.detail.slide.base.presenter.pool;

import com.dalrario.kwik.player.ProfileService;
import com.dalrario.kwik.player.item.PlayerItem;

import java.util.LinkedList;
import java.util.Queue;

/**
 * FIFO queue of prepared, reusable players. acquire and peekHead return null when the queue is
 * empty.
 */
public class PagePool {
    private final Queue<PlayerItem> pool = new LinkedList<>();

    public PlayerItem acquire() {
        return this.pool.poll();
    }

    public PlayerItem peekHead() {
        return this.pool.peek();
    }

    public PlayerItem createAndEnqueue() {
        PlayerItem item = createPlayer();
        this.pool.add(item);
        return item;
    }

    /**
     * Returns a reusable, prepared player without adding it to the queue.
     */
    public PlayerItem createPlayer() {
        PlayerItem player = new PlayerItem(new ProfileService());
        player.setReusable(true);
        player.prepare();
        return player;
    }

    /**
     * Polls until the queue is empty and releases every player it removes.
     */
    public void releaseAll() {
        while (true) {
            PlayerItem item = this.pool.poll();
            if (item != null) {
                item.release();
            } else {
                return;
            }
        }
    }
}
