package com.dalrario.kwik.homepage.feed.layout;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.StatusBarUtils;

import java.util.Locale;

public final class FeedLayoutUtils {

    public static int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(AppContext.get());
    }

    /**
     * Screen height minus the bottom bar dimension, e.g. 2340 - 168 = 2172 px.
     */
    public static int getFeedContentHeight() {
        int bottomBarHeight = ResourceUtils.getDimensionPixelSize(R.dimen.bottom_bar_height);
        int actionBarHeight = ScreenUtils.getScreenHeight() - bottomBarHeight;

        return actionBarHeight;
    }

    /**
     * 0.5625 is 9/16, so a 1080 px wide screen gives 607.5, truncated to 607.
     */
    public static int getFeedCoverHeight() {
        // keep 16:9
        int width = ScreenUtils.getScreenWidth();
        float height = width * 0.5625f;

        return (int) height;
    }

    public static String buildPhotoUrl(Feed feed, String extra) {
        if (feed == null) {
            return "ks://photo" + extra;
        }

        String uid = feed.user.id;
        String photoId = feed.photo.photoId;
        int type = feed.photo.type;
        String tag = feed.passBack.expTag;

        String url = String.format(Locale.US, "ks://photo/%s/%s/%d/%s",
                uid, photoId, type, tag);

        return url + extra;
    }
}
