/*
 * Singleton prefetcher that adds network-dependent limits on top of BasePrefetcher. init builds a
 * PrefetchSource from a factory supplied by Azeroth, applies the current network's preload time
 * and concurrency, sets URL processing and the adaptive-rate JSON, then starts the base. Each
 * progress update from the base re-reads the network type and refreshes those limits before
 * passing progress on. Single-rate items submitted without a size get the source's preload size.
 */
package com.kwai.video.ksprefetcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.kwai.video.ksprefetcher.config.DefaultConfig;
import com.kwai.video.ksprefetcher.config.PrefetchSource;
import com.kwai.video.ksprefetcher.config.PrefetchSourceFactory;
import com.kwai.video.ksprefetcher.listener.ListenerHub;
import com.kwai.video.ksprefetcher.model.PrefetchItem;
import com.kwai.video.ksprefetcher.model.SingleRateItem;

public class VodPrefetcher extends BasePrefetcher implements BasePrefetcher.ProgressListener {
    private PrefetchSource source;
    private ListenerHub listenerHub;
    private ProgressListener progressListener;
    private Object lock = new Object();

    /**
     * The hub is registered with the base only here, and later listeners join the hub; the base
     * always reports progress to this instance.
     */
    protected VodPrefetcher() {
        listenerHub = new ListenerHub();
        super.addPrefetchListener(listenerHub);
        super.setProgressListener(this);
    }

    public static VodPrefetcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reads the adaptive config from Azeroth, falls back to DefaultConfig, and uses video type 0.
     */
    public boolean init(Context context, PrefetchConfig.UrlProcessor urlProcessor) {
        String adaptiveConfig = readAdaptiveConfig();
        return init(context, urlProcessor, adaptiveConfig);
    }

    public boolean init(Context context, PrefetchConfig.UrlProcessor urlProcessor, String adaptiveConfig) {
        return init(context, 0, urlProcessor, adaptiveConfig);
    }

    public boolean init(Context context, int videoType, PrefetchConfig.UrlProcessor urlProcessor, String adaptiveConfig) {
        synchronized (this.lock) {
            this.source = createSource(videoType);
            int netType = NetworkUtils.getNetworkType(context.getApplicationContext());
            updateTaskState(netType);
            source.setUrlProcessor(urlProcessor);
            source.setRateConfig(adaptiveConfig);

            Logger.debug("KSVpPrefetcher", "init type:" + videoType + ",preloadDataSize:" + source.getPreloadMs(netType));
        }
        return super.startWithConfig(source, context);
    }

    private PrefetchSource createSource(int videoType) {
        // Fetches the factory registered under ksPrefetch; create then picks the source for
        // videoType.
        PrefetchSourceFactory sourceFactory = com.kwai.middleware.azeroth.a_2.a().d().a("ksPrefetch", PrefetchSourceFactory.class);

        return PrefetchSourceFactory.create(sourceFactory, videoType);
    }

    private String readAdaptiveConfig() {
        //从Azeroth读取自适应码率配置
        String adaptiveConfig = null;
        // Expects JSON shaped as config.vodAdaptive; optString gives an empty string when the key
        // is absent, which the check below treats as missing.
        String azConfig = com.kwai.middleware.azeroth.a_2.a().d().a("ksvodplayer");
        if (!TextUtils.isEmpty(azConfig)) {
            try {
                JSONObject azerothConfig = new JSONObject(azConfig);
                JSONObject config = azerothConfig.optJSONObject("config");
                if (config != null) {
                    adaptiveConfig = config.optString("vodAdaptive");
                }
            } catch (JSONException e) {
                // A malformed config is logged and the default is used.
                Logger.error("KSVpPrefetcher", "ERROR! Azeroth Config JSONException:", e);
            }
        }
        if (TextUtils.isEmpty(adaptiveConfig)) {
            adaptiveConfig = DefaultConfig.getInstance().getAdaptiveConfig();
        }
        return adaptiveConfig;
    }

    @Override
    @Deprecated
    public boolean startWithConfig(PrefetchConfig config, Context context) {
        return super.startWithConfig(config, context);
    }

    @Override
    public void addPrefetchListener(PrefetchListener listener) {
        this.listenerHub.addListener(listener);
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void fillItemSize(PrefetchItem item) {
        Context context = this.context;
        // Only rate type 1 items are touched, and they are cast to SingleRateItem; nothing happens
        // while context is null.
        if (item.getRateType() == 1 && context != null) {
            SingleRateItem singleRateItem = (SingleRateItem) item;
            int netType = NetworkUtils.getNetworkType(context);
            if (singleRateItem.getDataSize() <= 0L) {
                // Reads the shared source under the same lock init holds while replacing it.
                synchronized (this.lock) {
                    long dataSize = this.source.getPreloadDataSize(netType);
                    singleRateItem.setDataSize(dataSize);
                }
            }
        }
    }

    @Override
    public boolean submitTasks(List<PrefetchItem> models) {
        Iterator mIterator = models.iterator();
        while (mIterator.hasNext()) {
            PrefetchItem prefetchItem = (PrefetchItem) mIterator.next();
            fillItemSize(prefetchItem);
        }
        return super.submitTasks(models);
    }

    @Override
    public void onProgressUpdate(int progress) {
        // Refreshes the limits for the current network before the caller hears about the progress.
        updateTaskState(NetworkUtils.getNetworkType(this.context));
        if (this.progressListener != null) {
            this.progressListener.onProgressUpdate(progress);
        }
    }

    /**
     * Both callers pass a network type. A concurrent limit above 0 applies the source's limits and
     * resumes; 0 or below pauses a started prefetcher.
     */
    protected void updateTaskState(int progress) {
        long duration = -1L;
        int byteOffset = -1;
        // Local copy; with no source both values stay -1, which pauses a started prefetcher.
        PrefetchSource currentSource = this.source;
        if (currentSource != null) {
            duration = currentSource.getPreloadMs(progress);
            byteOffset = currentSource.getConcurrentLimit(progress);
        }

        if (isStarted()) {
            if (byteOffset > 0) {
                setPreloadMs(duration);
                setConcurrentLimit(byteOffset);
                setPaused(false);
            } else {
                setPaused(true);
            }
        } else if (this.source != null && byteOffset > 0) {
            // not started yet: keep the values in the config for later use
            this.source.concurrentLimit = byteOffset;
            this.source.preloadMs = duration;
        }

    }

    /**
     * The instance is created when getInstance first loads this holder, and class initialisation
     * runs only once.
     */
    private static class InstanceHolder {
        private static VodPrefetcher instance = new VodPrefetcher();

        private InstanceHolder() {
        }
    }
}
