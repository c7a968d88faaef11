/*
 * Static feature switches read from the server experiment config held by the ExperimentManager
 * singleton. Each check fetches the config again, so a refreshed config affects later calls.
 * Watermark style values 1 to 4 define groups. The five-tab bucket is computed once from a device
 * hash and cached in a static field. It is cleared when the home activity is destroyed, so the
 * next check recomputes it from the current config.
 */
package com.dalrario.kwik.experiment;

import android.app.Activity;
import android.text.TextUtils;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;

public final class ExperimentFlags {

    /**
     * True for watermark styles 2, 3 and 4. Style 1, 0 and any other value give false.
     */
    public static boolean isSpecialGroup() {
        return isGroupTwo() || isGroupThree() || isGroupFour();
    }

    public static boolean isGroupOneOrThree() {
        return isGroupOne() || isGroupThree();
    }

    public static boolean isGroupOne() {
        return ExperimentManager.getInstance().getConfig().watermarkStyle == 1;
    }

    public static boolean isGroupTwo() {
        return ExperimentManager.getInstance().getConfig().watermarkStyle == 2;
    }

    public static boolean isGroupThree() {
        return ExperimentManager.getInstance().getConfig().watermarkStyle == 3;
    }

    public static boolean isGroupFour() {
        return ExperimentManager.getInstance().getConfig().watermarkStyle == 4;
    }


    /**
     * These three return constants and never consult the config.
     */
    public static boolean isEnabledForAll() {
        return true;
    }

    public static boolean isEnabledByDefault() {
        return true;
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isPushQueueEnabled() {
        // True only when the config value is exactly 1.
        return ExperimentManager.getInstance().getConfig().overseaFrequencyToUnlock == 1;
    }

    public static boolean isDownloadWithoutLoginEnabled() {
        // -1 means the server did not set it; fall back to the app default
        if (ExperimentManager.getInstance().getConfig().enableDownloadWithoutLogin == -1)
            return AppConfig.DEFAULT_DOWNLOAD_WITHOUT_LOGIN;
        // Any value other than -1 and 1, such as 0 or 2, gives false.
        return ExperimentManager.getInstance().getConfig().enableDownloadWithoutLogin == 1;
    }

    public static boolean isVodPlayerEnabled() {
        return ExperimentManager.getInstance().getConfig().useVodPlayer;
    }

    public static boolean isSkipTranscodeEnabled() {
        return ExperimentManager.getInstance().getConfig().enableSkipTranscode;
    }

    public static boolean isMoveImageEnabled() {
        return ExperimentManager.getInstance().getConfig().enableMoveImage;
    }

    public static int bucketOf(String key) {
        // The device id and the key are joined and then hashed, so the same inputs always give the
        // same number. Different keys give independent buckets for the same device.
        return Math.abs((AppConfig.getDeviceId() + key).hashCode());
    }

    /**
     * -1 means not yet computed, 1 means in the bucket and 0 means out. The field is public and
     * can be written from outside.
     */
    public static int fivetabBucket = -1;

    static {
        // This runs on the first use of the class, so the reset hook exists only after some flag
        // has been touched. The activity is matched by its class name string.
        AppContext.get().registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (TextUtils.equals(activity.getClass().getName(), "com.dalrario.kwik.homepage.HomeActivity")) {
                    resetBucket();
                }
            }
        });
    }

    public static boolean isFivetabBucket() {
        if (fivetabBucket == -1) {
            if (ExperimentManager.getInstance().getConfig().enableFiveTabPercent == -1) {
                fivetabBucket = 0;
            }
            // A percent of 0 is read as 10. For example, a bucket of 1234 gives 34, which is not
            // below 10, so the result is 0. With a percent of 50, 34 < 50 and the result is 1.
            fivetabBucket = ExperimentFlags.bucketOf("fivetab") % 100 < (ExperimentManager.getInstance().getConfig().enableFiveTabPercent == 0 ?
                    10 : ExperimentManager.getInstance().getConfig().enableFiveTabPercent) ? 1 : 0;
        }
        // Even when the app-level switch forces false, the bucket is still computed and cached.
        return AppConfig.FIVE_TAB_DISABLED ? false : fivetabBucket == 1;
    }

    private static void resetBucket() {
        // Setting the field back to -1 makes the next isFivetabBucket call recompute the bucket
        // against the config at that time.
        fivetabBucket = -1;
    }

    /** The experiment groups the server put this device in (its config, as JSON), for the publish logs. */
    public static String getPublishExperiment() {
        // A new Gson instance serializes the current config, or a default one when none is held.
        return new com.google.gson.Gson().toJson(ExperimentManager.getInstance().getConfig());
    }
}
