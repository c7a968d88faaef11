package com.kwai.video.ksprefetcher;

import android.util.SparseArray;

public interface PrefetchListener {
    void onPrefetchSizes(SparseArray<Integer> map);

    void onPrefetchSizesForType(SparseArray<Integer> countMap, int type);

    /**
     * PrefetchTask passes its state as status and its own type (1, 2 or 3) as src.
     */
    void onPrefetchFinished(String key, int type, String uri,
                            int errorCode, int status, int src, CacheStat cacheStat);

    void onPrefetchSizesUpdated(SparseArray<Integer> map);
}
