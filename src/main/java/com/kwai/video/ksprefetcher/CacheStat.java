/*
 * Copies the cache transfer figures from an AcCallBackInfo into a plain value handed to prefetch
 * listeners. Fields left at -1 or null mean no callback info was given.
 */
package com.kwai.video.ksprefetcher;

import com.kwai.cache.AcCallBackInfo;

public class CacheStat {
    public long totalBytes = -1L;
    public long downloadBytes = -1L;
    public long transferConsumeMs = -1L;
    public String cdnStatJson;
    public int type;

    private CacheStat() {
    }

    public static CacheStat fromCallBackInfo(AcCallBackInfo cbInfo, int type) {
        CacheStat stat = new CacheStat();
        // With a null cbInfo, type also stays 0.
        if (cbInfo != null) {
            stat.downloadBytes = cbInfo.downloadBytes;
            stat.totalBytes = cbInfo.totalBytes;
            stat.transferConsumeMs = cbInfo.transferConsumeMs;
            stat.cdnStatJson = cbInfo.cdnStatJson;
            stat.type = type;
        }

        return stat;
    }
}
