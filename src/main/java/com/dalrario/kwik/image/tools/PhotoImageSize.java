/*
 * Each size caps the width at its share of the screen and at the photo's own width, then keeps the
 * photo's aspect ratio, so a target never exceeds the photo.
 */
package com.dalrario.kwik.image.tools;

import com.dalrario.kwik.model.Feed;
import com.dalrario.util.ScreenUtils;

/**
 * Target image sizes for feed photos, as ratios of the screen width.
 */
public enum PhotoImageSize {
    LARGE(1f),
    MIDDLE(0.5F),
    SMALL(0.33333334F);
    private final float mRatio;
    PhotoImageSize(float ratio) {
        this.mRatio = ratio;
    }
    public int getTargetWidth(Feed feed) {
        return Math.min((int)(mRatio * ScreenUtils.getScreenWidth()), feed.photo.width);
    }
    public int getTargetHeight(Feed feed) {
        // Example: screen 1080, MIDDLE, photo 720×1280 gives width min(540, 720) = 540 and height
        // 540 × 1280/720 = 960.
        return scaleSize(feed, (float) feed.photo.height / feed.photo.width);
    }
    private int scaleSize(Feed feed, float scale) {
        return (int)(getTargetWidth(feed) * scale);
    }
}
