/*
 * Pages through one channel's music, 20 items per request, and holds back results that arrive too
 * soon after a reset. reset records the time and cancels any pending delivery. onPageResult
 * measures the elapsed time against minDelay and either hands the page to the base class or
 * reposts itself for the remaining time. Each loaded track is stamped with the channel id, and
 * caching is off.
 */
package com.dalrario.kwik.music.loader;

import android.os.SystemClock;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.MusicListWithIdsResponse;
import com.dalrario.kwik.music.api.MusicApi;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.ThreadUtils;

import io.reactivex.Observable;

import java.util.List;

public class MusicSearchLoader extends BasePageList<MusicListWithIdsResponse, Music> {
    /**
     * Set only in reset and zero before the first reset, so until then the elapsed time since boot
     * far exceeds any usual minDelay and results go straight through.
     */
    private long lastRequestTime;

    /**
     * Holds the latest posted delivery so that reset can remove it before it fires.
     */
    private Runnable pendingRefresh;

    private String cursor;

    private final long channelId;

    private final int musicType;

    private final long minDelay;

    public MusicSearchLoader(long channelId, int musicType, long minDelay) {
        this.channelId = channelId;
        this.musicType = musicType;
        this.minDelay = minDelay;
    }

    @Override
    protected Observable<MusicListWithIdsResponse> createRequest() {
        String pcursor = null;
        if (!isRefreshing() && getLastResponse() != null)
            pcursor = getLastResponse().getPcursor();
        return MusicApi.getInstance()
                .fetchMusicsWithIds(this.channelId, this.musicType, pcursor, 20)
                .map(new ResponseMapper<>());
    }

    @Override
    public void reset() {
        if (this.pendingRefresh != null)
            ThreadUtils.removeCallbacks(this.pendingRefresh);
        // The time is recorded before super.reset, so the results of the next request are measured
        // from this point.
        this.lastRequestTime = SystemClock.elapsedRealtime();
        super.reset();
    }

    @Override
    protected void onPageResult(boolean firstPage, MusicListWithIdsResponse response) {
        // With minDelay 500 ms and a result after 200 ms, delivery is posted 300 ms later.
        long delay = SystemClock.elapsedRealtime() - this.lastRequestTime;
        // Results arriving sooner than minDelay after reset are delivered once the delay has passed
        if (delay < this.minDelay) {
            delay = this.minDelay - delay;
            // The reposted call runs onPageResult again. By then at least minDelay has passed, so
            // it reaches super, unless a reset has removed it first.
            this.pendingRefresh = () -> onPageResult(firstPage, response);
            ThreadUtils.postDelayed(this.pendingRefresh, delay);
        } else {
            super.onPageResult(firstPage, response);
        }
    }

    @Override
    protected void onItemsLoaded(MusicListWithIdsResponse response, List<Music> items) {
        super.onItemsLoaded(response, items);
        // Null or empty pages skip the loop. Otherwise each track receives this loader's channel
        // id.
        if (items != null && !items.isEmpty())
            for (Music music : items)
                music.setLocalTime(this.channelId);
        // Keeps the llsid of the latest page. Paging still uses pcursor in createRequest.
        this.cursor = response.llsid;
    }

    @Override
    protected boolean isCacheEnabled() {
        // Returning false turns off the base class cache for this loader.
        return false;
    }
}
