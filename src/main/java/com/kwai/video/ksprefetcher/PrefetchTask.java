/*
 * Follows one prefetch item through its life. The task picks a size source type once at
 * construction, then resolves the byte size from the item or its multi-rate JSON and caches it. It
 * orders itself against other tasks by status, then item type, and tears down whichever offline
 * cache task, Hodor task or player was attached through the setters. When its player is released,
 * a finish report goes to the listener captured at construction.
 */
package com.kwai.video.ksprefetcher;

import android.text.TextUtils;

import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.OfflineCacheVodTask;
import com.kwai.hodor.Hodor;
import com.kwai.hodor.IHodorTask;
import com.kwai.player.qos.KwaiPlayerResultQos;
import com.kwai.video.ksprefetcher.model.MultiRateItem;
import com.kwai.video.ksprefetcher.model.PrefetchItem;
import com.kwai.video.ksprefetcher.model.SingleRateItem;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IKwaiMediaPlayer;

class PrefetchTask implements Comparable {
    private OfflineCacheVodTask offlineTask;
    private IHodorTask hodorTask;
    private String url;
    private IKwaiMediaPlayer player;
    private AcCallBackInfo callBackInfo;
    private PrefetchItem item;
    private int state;
    private int progress;
    private String cacheKey;
    private long durationMs;
    private int status;
    private int retryCount = 0;
    /**
     * Byte size cache; a non-positive value means not yet resolved, and setStatus(1) resets it to
     * -1.
     */
    private long cachedSize = -1L;
    /**
     * Weak reference, so the listener may be collected while the task waits; assigned only when
     * type is 1.
     */
    private WeakReference<PrefetchListener> listenerRef;
    /**
     * Either 1, or the config's prefetchMode when the constructor's size check is positive.
     */
    private final int type;
    private boolean useDataSize = false;

    public PrefetchTask(PrefetchItem item, int status, PrefetchConfig config, PrefetchListener listener) {
        this.item = item;
        this.status = status;
        // Must be set before computeSize below, which reads useDataSize.
        this.useDataSize = config.forceUseDataSize || config.prefetchMode == 3;
        int expectType;
        if (config.prefetchMode == 1) {
            expectType = 1;
        } else {
            // Record type 1 asks whether a size is known: a SingleRateItem's own size or the
            // 819200-byte default; for a MultiRateItem, 1 when useDataSize is on, otherwise
            // positive only if every representation has a downloadLen above 0. Any other outcome
            // falls back to type 1.
            long dataSize = computeSize(null, 1);
            expectType = dataSize > 0 ? config.prefetchMode : 1;
        }
        this.type = expectType;
        if (this.type == 1) {
            // Other types leave listenerRef null.
            this.listenerRef = new WeakReference<>(listener);
        }
    }


    public long getDataSize() {
        // Only positive results are cached, so a failed lookup is tried again on the next call.
        if (this.cachedSize > 0) {
            return this.cachedSize;
        }
        // type 2 looks the size up by url, type 3 by cache key
        if (this.type == 2) {
            this.cachedSize = computeSize(this.url, 2);
        } else if (this.type == 3) {
            this.cachedSize = computeSize(this.cacheKey, 3);
        }
        // Type 1 tasks always return -1 here, because nothing else sets cachedSize.
        return this.cachedSize;
    }

    /**
     * Returns the bytes to fetch. For a SingleRateItem this is its own size; for a MultiRateItem
     * it is the downloadLen of the representation whose url (recordType 2) or key (recordType 3)
     * equals the argument, estimated when useDataSize is on. Returns -1 when nothing matches.
     */
    private long computeSize(String urlOrCacheKey, int recordType) {
        long dataSize = -1L;
        long downloadLen = -1L;
        if (this.item instanceof SingleRateItem) {
            dataSize = ((SingleRateItem) this.item).getDataSize();
            if (dataSize <= 0L && this.useDataSize) {
                dataSize = 1024 * 800L;
            }
        } else if (this.item instanceof MultiRateItem) {
            if (TextUtils.isEmpty(urlOrCacheKey) && recordType != 1) {
                return dataSize;
            }
            // With estimates on, any multi-rate item counts as sized.
            if (this.useDataSize
                    && recordType == 1) {
                return 1;
            }
            MultiRateItem rateItem = (MultiRateItem) this.item;
            String dataSourceString = rateItem.getDataSource();
            try {
                JSONObject dataSource = new JSONObject(dataSourceString);
                JSONArray adaptationSet = dataSource.optJSONArray("adaptationSet");
                // If an array is missing, the loop throws; the catch logs it and the method
                // returns -1.
                for (int s = 0; s < adaptationSet.length(); ++s) {
                    JSONObject set = adaptationSet.optJSONObject(s);
                    JSONArray representation = set.optJSONArray("representation");
                    for (int r = 0; r < representation.length(); r++) {
                        JSONObject representationItem = representation.optJSONObject(r);
                        // optLong yields 0 when downloadLen is absent.
                        downloadLen = representationItem.optLong("downloadLen");
                        if (recordType == 1) {
                            // a representation without a known size ends the check
                            if (downloadLen <= 0L) {
                                return downloadLen;
                            }
                        } else {
                            String fieldName = null;
                            if (recordType == 2) {
                                fieldName = "url";
                            } else if (recordType == 3) {
                                fieldName = "key";
                            }
                            if (fieldName != null) {
                                String rtUrlOrKey = representationItem.optString(fieldName);
                                if (urlOrCacheKey.equals(rtUrlOrKey)) {
                                    dataSize = downloadLen;
                                    if (downloadLen <= 0L && this.useDataSize) {
                                        int bitrate = representationItem.optInt("avgBitrate");
                                        if (bitrate > 0) {
                                            // Estimates the size from duration and average
                                            // bitrate. For example, durationMs 2000 and avgBitrate
                                            // 800 give 2000*800*1024/8000 = 204800 bytes; a
                                            // durationMs of 0 gives 0.
                                            dataSize = this.durationMs * bitrate * 1024 / 8000;
                                        } else {
                                            // Without a bitrate, uses 819200 bytes, the same
                                            // default as single-rate items.
                                            dataSize = 1024 * 800L;
                                        }
                                    }
                                    return dataSize;
                                }
                            }
                        }
                    }
                }
                if (recordType == 1) {
                    // Every representation had a positive size, so this reports the last one read;
                    // with no representations it stays -1.
                    dataSize = downloadLen;
                }
            } catch (Exception e) {
                Logger.error("KSPrefetcher", String.format("parse multiRate dataSource error,key:%s,dataSource:%s", rateItem.getKey(), rateItem.getDataSource()), e);
            }
        }
        return dataSize;
    }

    public void setCallBackInfo(AcCallBackInfo cacheInfo) {
        this.callBackInfo = cacheInfo;
    }

    public void setOfflineTask(OfflineCacheVodTask cacheTask) {
        this.offlineTask = cacheTask;
    }

    public void setHodorTask(IHodorTask hodorTask) {
        this.hodorTask = hodorTask;
    }

    public void setPlayer(IKwaiMediaPlayer preLoadPlay) {
        this.player = preLoadPlay;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AcCallBackInfo getCallBackInfo() {
        return this.callBackInfo;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDurationMs(long videoDuration) {
        this.durationMs = videoDuration;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public PrefetchItem getItem() {
        return this.item;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getUrl() {
        return this.url;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public long getDurationMs() {
        return this.durationMs;
    }

    public int getState() {
        return this.state;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PrefetchTask) {
            PrefetchTask task = (PrefetchTask) o;
            // An item with an empty key never equals anything, not even itself.
            if (!TextUtils.isEmpty(this.item.getKey()) && this.item.getKey().equals(task.item.getKey())) {
                return true;
            }
        }
        return false;
    }

    public void setStatus(int status) {
        this.status = status;
        // Status 1 makes the next getDataSize call compute the size again.
        if (this.status == 1) {
            cachedSize = -1;
        }
    }

    /**
     * Counts a retry and puts the task back to status 1, which also clears the cached size.
     */
    public void incrementRetry() {
        ++this.retryCount;
        this.setStatus(1);
    }

    @Override
    public int compareTo(Object another) {
        PrefetchTask task = (PrefetchTask) another;
        int ret = this.priorityOf(this.status) - this.priorityOf(task.status);
        if (ret != 0) {
            return ret;
        }
        return this.item.getType() - task.item.getType();
    }

    public int compareWith(PrefetchTask task) {
        int ret = this.priorityOf(this.status) - this.priorityOf(task.status);
        if (ret != 0) {
            return ret;
        }
        return this.item.getType() - task.item.getType();
    }

    /**
     * Each step clears its field, so a second cancel does nothing more.
     */
    public void cancel() {
        this.cancelOfflineTask();
        this.cancelHodorTask();
        this.releasePlayer();
    }

    private void cancelOfflineTask() {
        OfflineCacheVodTask cacheTask = this.offlineTask;
        this.offlineTask = null;
        if (cacheTask != null) {
            cacheTask.cancel();
            Logger.info("KSPrefetcher", String.format("%s offline task call cancel", item.getKey()));
        }
    }

    private void cancelHodorTask() {
        IHodorTask task = this.hodorTask;
        this.hodorTask = null;
        if (task != null) {
            // Cancels by cacheKey through the Hodor singleton; the stored task object only decides
            // whether the call is made.
            Hodor.instance().cancelTaskByKey(this.cacheKey, 0);
            Logger.info("KSPrefetcher", String.format("%s hodor task call cancel", item.getKey()));
        }
    }

    private void releasePlayer() {
        if (this.player != null) {
            final String key = this.item.getKey();
            final int type = this.item.getType();
            // Release is asynchronous. The callback reads state and callBackInfo as they are when
            // it runs, and reports this task's type as the src argument with a CacheStat of type
            // 0.
            this.player.releaseAsync(new com.kwai.player.b_2() {
                @Override
                public void a(KwaiPlayerResultQos arg0) {
                    PrefetchListener listener = PrefetchTask.this.listenerRef.get();
                    if (listener != null && PrefetchTask.this.callBackInfo != null) {
                        listener.onPrefetchFinished(key, type, PrefetchTask.this.callBackInfo.currentUri, NetworkUtils.toErrorCode(PrefetchTask.this.callBackInfo.stopReason), PrefetchTask.this.state,
                                PrefetchTask.this.type, CacheStat.fromCallBackInfo(PrefetchTask.this.callBackInfo, 0));
                    }
                    Logger.info("KSPrefetcher", String.format("%s,player has been release", key));
                }
            });
            this.player = null;
        }
    }

    /**
     * Maps a status to a sort weight: 1 and 2 give 2, 3 and 4 give 4, and any other status gives
     * 0, so those tasks sort first.
     */
    public int priorityOf(int status) {
        if (status != 1 && status != 2) {
            if (status != 3 && status != 4) {
                return 0;
            } else {
                return 4;
            }
        } else {
            return 2;
        }
    }
}
