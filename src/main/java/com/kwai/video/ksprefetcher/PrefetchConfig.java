/*
 * Holds prefetch tuning values, named for Gson JSON mapping, plus an optional URL rewriting hook.
 * PrefetchTask reads forceUseDataSize and prefetchMode from it to choose each task's size source.
 */
package com.kwai.video.ksprefetcher;

import com.google.gson.annotations.SerializedName;

public class PrefetchConfig {
    @SerializedName("maxRetryCount")
    int maxRetryCount = 3;
    @SerializedName("taskLimit")
    int taskLimit = 200;
    @SerializedName("queueLimit")
    int queueLimit = 12;
    @SerializedName("concurrentLimit")
    protected int concurrentLimit = 1;
    @SerializedName("preloadMs")
    protected long preloadMs = 2000L;
    @SerializedName("playConnectTimeOut")
    int playConnectTimeOut = 5000;
    @SerializedName("playReadTimeOut")
    int playReadTimeOut = 10000;
    @SerializedName("threadPriority")
    int threadPriority = 5;
    @SerializedName("lowDevice")
    int lowDevice = 0;
    @SerializedName("maxPlayerInstanceCount")
    int maxPlayerInstanceCount = 10;
    @SerializedName("cacheMode")
    int cacheMode = 0;
    /**
     * Mode 1 forces every task to type 1; mode 3 also turns on size estimates in PrefetchTask, the
     * same as forceUseDataSize.
     */
    @SerializedName("prefetchMode")
    int prefetchMode = 2;
    @SerializedName("forceUseDataSize")
    boolean forceUseDataSize = false;
    @SerializedName("hodorSpeedThresholdKbps")
    long hodorSpeedThresholdKbps = 20000L;
    @SerializedName("isPauseByHodor")
    boolean pauseByHodor = true;
    @SerializedName("rateConfig")
    String rateConfig;
    /**
     * Set through setUrlProcessor; null when none was given.
     */
    UrlProcessor urlProcessor;

    /**
     * Protected, so instances come only from subclasses or from this package.
     */
    protected PrefetchConfig() {
    }

    public void setUrlProcessor(UrlProcessor urlProcessor) {
        this.urlProcessor = urlProcessor;
    }

    public interface UrlProcessor {
        String process(String url);
    }
    /**
     * 自适应码率档位配置
     */
    public void setRateConfig(String rateConfig) {
        this.rateConfig = rateConfig;
    }
}
