/*
 * Returns parsed lyrics for a music item. It first tries a local copy; otherwise it downloads
 * music.lrc, parses it, and stores the result in DiskCache for 30 days. Callers asking for the
 * same lyrics file name share one lock, so only one load runs per file at a time. Any failure is
 * printed and yields null.
 */
package com.dalrario.kwik.music;

import android.text.TextUtils;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.util.cache.DiskCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

public final class LyricsLoader {

  private static final long cacheDuration = TimeUnit.DAYS.toMillis(30);
  /**
   * Maps each lyrics file name to the number of callers currently inside getLyrics for it. The
   * AtomicInteger also serves as that file's lock.
   */
  private Map<String, AtomicInteger> refCounts = new HashMap<>();

  private LyricsLoader() {
  }

  public static LyricsLoader getInstance() {
    return InstanceHolder.instance;
  }

  public Lyrics getLyrics(Music music) {
    // With no lyrics URL there is nothing to load, so null is returned without touching refCounts.
    if (TextUtils.isEmpty(music.lrc)) {
      return null;
    }

    // One lock object per lyrics file, dropped again when no caller holds it
    String name = LocalMusicUtil.getLyricsFileName(music);
    AtomicInteger count;
    synchronized (refCounts) {
      count = refCounts.get(name);
      if (count == null) {
        count = new AtomicInteger();
        refCounts.put(name, count);
      }
      count.incrementAndGet();
    }

    Lyrics lyrics = null;

    try {
      // The local check happens inside the lock, so a caller that waited behind a download sees
      // the result of that download before fetching again.
      synchronized (count) {
        lyrics = LocalMusicUtil.loadLyrics(music);
        if (lyrics == null) {
          Request request = new Request.Builder().url(music.lrc).build();
          Response response =
              ApiRouterConfig.getClient().newCall(request).execute();
          // A failed status closes the response and throws. The catch then prints it and null is
          // returned.
          if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected response code " + response.code());
          }

          lyrics = new LyricsParser().parse(response.body().string());
          DiskCache.put(name, lyrics, Lyrics.class, System.currentTimeMillis() + cacheDuration);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      synchronized (refCounts) {
        // The entry is removed only when the count reaches zero, so waiting callers keep the same
        // lock object. A caller arriving after removal gets a fresh one.
        if (count.decrementAndGet() == 0) {
          refCounts.remove(name);
        }
      }
    }

    return lyrics;
  }

  private static class InstanceHolder {
    static final LyricsLoader instance = new LyricsLoader();
  }
}
