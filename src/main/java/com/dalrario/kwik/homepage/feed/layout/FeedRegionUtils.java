/*
 * Maps the AppConfig.isIndia flag to a region code and chooses region-dependent layouts and
 * features from that code.
 */
package com.dalrario.kwik.homepage.feed.layout;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.homepage.R;

public final class FeedRegionUtils {

    public static int getRegionCode() {
        // Code 0 when isIndia is set and 1 otherwise; every other method compares against 0.
        return AppConfig.isIndia ? 0 : 1;
    }

    /**
     * withCheckStatus selects the operation variant of the region's music item layout.
     */
    public static int getMusicItemLayout(boolean withCheckStatus) {
        if (getRegionCode() == 0) {
            return withCheckStatus ?
                    R.layout.single_feed_music_operation_item_india : R.layout.single_feed_music_item_india;
        } else {
            return withCheckStatus ?
                    R.layout.single_feed_music_operation_item_brazil : R.layout.single_feed_music_item_brazil;
        }
    }

    public static boolean isMainRegion() {
        return getRegionCode() == 0;
    }

    /**
     * Same test as isMainRegion, so music is enabled only for region 0.
     */
    public static boolean isMusicEnabled() {
        return getRegionCode() == 0;
    }
}
