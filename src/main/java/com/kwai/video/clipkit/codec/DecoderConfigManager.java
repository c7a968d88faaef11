/*
 * Turns the decoder limits from the current config provider into an editor SDK
 * AndroidDecoderConfig, choosing decoder type strings for AVC and HEVC. One singleton, created
 * when InstanceHolder is first loaded, serves all callers. Every build refreshes the config from
 * the provider under one lock, so the refresh and the reads that follow are not interleaved with
 * another build. Each positive long-edge limit becomes a size tag through appendResolutionTag, and
 * a negative one becomes sw. When neither AVC type ends up set, the result is null or, with
 * fallback requested, a default mcs and mcbb pair.
 */
package com.kwai.video.clipkit.codec;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.video.clipkit.ProfileService;
import com.kwai.video.clipkit.config.ConfigManager;
import com.kwai.video.clipkit.config.ConfigProvider;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class DecoderConfigManager {

    /**
     * Guards refreshConfig and the reads of config within a build; config is only assigned inside
     * this lock.
     */
    private Object lock = new Object();

    private DecoderConfigHolder config;

    private DecoderConfigManager(){}

    private static class InstanceHolder {
        private static DecoderConfigManager instance = new DecoderConfigManager();
    }

    /**
     * Without a provider the previous config is kept, so a build can reuse the last value seen; a
     * provider that returns null clears it.
     */
    private void refreshConfig(){
        ConfigProvider provider = ConfigManager.getInstance().getProvider();
        if (provider != null){
            config = provider.getDecoderConfigHolder();
        }
    }

    public static DecoderConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 构建DecoderConfig
     */
    public EditorSdk2.AndroidDecoderConfig getDecoderConfig() {
        // Builds without fallback, so it returns null when the config sets neither AVC type.
        return buildDecoderConfig(false);
    }

    /**
     * With supportFallbackSW false a config that sets no AVC type yields null; with true it yields
     * the default mcs and mcbb types instead.
     */
    public EditorSdk2.AndroidDecoderConfig buildDecoderConfig(boolean supportFallbackSW) {
        synchronized (lock) {

            refreshConfig();
            EditorSdk2.AndroidDecoderConfig androidDecoderConfig = new EditorSdk2.AndroidDecoderConfig();
            if (config != null && config.getDecoder() != null) {
                // Single-element array holding the mcs limit for the mcbb comparison below; it
                // stays 0 when mcs is absent.
                final int[] avcMaxLimit = {0};
                CodecSettings avc = config.getDecoder().avc;
                if (avc != null) {
                    if (avc.mcs != null) {
                        avcMaxLimit[0] = avc.mcs.maxLongEdge;
                        // Example: maxLongEdge 1280 gives tvdType mcs_max_720, -1 gives sw, and 0
                        // leaves tvdType unset.
                        if (avcMaxLimit[0] > 0) {
                            androidDecoderConfig.tvdType = appendResolutionTag("mcs", avc.mcs.maxLongEdge);
                        } else if (avcMaxLimit[0] < 0) {
                            androidDecoderConfig.tvdType = "sw";
                        }
                    }

                    if (avc.mcbb != null) {
                        int mcbbMax = avc.mcbb.maxLongEdge;
                        // A negative mcbb limit only sets cvdType, and only when no cvdType is
                        // present yet; it never touches tvdType.
                        if (mcbbMax < 0) {
                            if (TextUtils.isEmpty(androidDecoderConfig.cvdType)) {
                                androidDecoderConfig.cvdType = "sw";
                            }
                        } else if (mcbbMax > 0) {
                            // mcbb replaces tvdType only when its limit exceeds the mcs one: with
                            // mcs 960 and mcbb 1920 both types become mcbb_max_1080, and with mcs
                            // -1 any positive mcbb limit also wins over sw.
                            if (mcbbMax > avcMaxLimit[0]) {
                                androidDecoderConfig.tvdType = appendResolutionTag("mcbb", avc.mcbb.maxLongEdge);
                            }
                            androidDecoderConfig.cvdType = appendResolutionTag("mcbb", avc.mcbb.maxLongEdge);
                        }
                    }
                }

                if (config.getDecoder().hevc != null) {
                    // HEVC follows the same rules with its own limit, writing hevcTvdType and
                    // hevcCvdType independently of the AVC result.
                    final int[] hevcMaxLimit = {0};
                    CodecSettings hevc = config.getDecoder().hevc;

                    if (hevc.mcs != null) {
                        hevcMaxLimit[0] = hevc.mcs.maxLongEdge;
                        if (hevcMaxLimit[0] > 0) {
                            androidDecoderConfig.hevcTvdType = appendResolutionTag("mcs", hevc.mcs.maxLongEdge);
                        } else if (hevcMaxLimit[0] < 0) {
                            androidDecoderConfig.hevcTvdType = "sw";
                        }
                    }

                    if (hevc.mcbb != null) {
                        int mcbbMax = hevc.mcbb.maxLongEdge;
                        if (mcbbMax < 0) {
                            if (TextUtils.isEmpty(androidDecoderConfig.hevcCvdType)) {
                                androidDecoderConfig.hevcCvdType = "sw";
                            }
                        } else if (mcbbMax > 0) {
                            if (mcbbMax > hevcMaxLimit[0]) {
                                androidDecoderConfig.hevcTvdType = appendResolutionTag("mcbb", hevc.mcbb.maxLongEdge);
                            }
                            androidDecoderConfig.hevcCvdType = appendResolutionTag("mcbb", hevc.mcbb.maxLongEdge);
                        }
                    }
                }
            }

            // Only the AVC types decide the fallback; HEVC types set on their own do not prevent a
            // null return.
            if (TextUtils.isEmpty(androidDecoderConfig.cvdType) && TextUtils.isEmpty(androidDecoderConfig.tvdType)) {
                if (supportFallbackSW) {
                    // The default tags carry no size suffix, which canDecodeAsset reads as
                    // requiring a shorter side of at least 720.
                    androidDecoderConfig.tvdType = "mcs";
                    androidDecoderConfig.cvdType = "mcbb";
                    androidDecoderConfig.cvdCacheOn = "false";
                } else {
                    return null;
                }
            }

            // Logs the flag and the whole config as JSON; a null result returns earlier and is not
            // logged.
            ProfileService.log("ClipkitHardware", "forceHw:" + supportFallbackSW + "，androidDecoderConfig:" + new Gson().toJson(androidDecoderConfig));

            return androidDecoderConfig;
        }
    }

    /**
     * Maps a limit to a tag by buckets: above 1920 gives codec_360, 1281 to 1920 gives _max_1080,
     * 961 to 1280 gives _max_720, and anything up to 960, including zero or negative, gives
     * _max_540. Example: 1280 yields mcs_max_720.
     */
    private String appendResolutionTag(String codec, int height) {
        if (height > 1920) {
            return codec + "_360";
        } else if (height > 1280) {
            return codec + "_max_1080";
        } else if (height > 960) {
            return codec + "_max_720";
        } else {
            return codec + "_max_540";
        }
    }
}
