/*
 * Draws a single image sticker whose picture comes from an IconProvider chosen from a file path or
 * URL, a resource id, or a StickerInfo, and hit-tests it down to the pixel. Each constructor and
 * applyIconAction records the source on the IconStickerAction, builds the provider, asks it for a
 * Drawable and calls resetBounds, so the drawable is in place before drawing or size queries.
 * drawContent centres that drawable on the canvas origin. containsPoint narrows the base hit test
 * to non-transparent bitmap pixels unless the sticker is selected.
 */
package com.dalrario.kwik.sticker.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.icon.provider.IconProvider;
import com.dalrario.kwik.sticker.icon.provider.InfoIconProvider;
import com.dalrario.kwik.sticker.icon.provider.PathIconProvider;
import com.dalrario.kwik.sticker.icon.provider.ResourceIconProvider;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.util.StickerHelper;

public final class IconSticker extends StickerDrawable {
    private Drawable drawable;
    private IconProvider provider;

    @Override
    protected StickerAction createAction() {
        // Hands the base class an empty IconStickerAction with no path, a resourceId of 0 and no
        // stickerInfo; the constructors cast this.action to that type before filling in one
        // source.
        return computeScale();
    }

    @Override
    public void setAction(StickerAction action) {
        // Any action set on this sticker, even through a StickerDrawable reference, rebuilds the
        // provider and drawable; a non-icon action fails the cast with ClassCastException.
        applyIconAction((IconStickerAction) action);
    }

    public IconSticker(String pathOrUrl, float x, float y) {
        super(x, y);
        ((IconStickerAction) this.action).path = pathOrUrl;
        this.provider = new PathIconProvider(pathOrUrl);
        this.drawable = this.provider.createDrawable();
        resetBounds();
    }

    public IconSticker(StickerInfo stickerInfo, float x, float y) {
        super(x, y);
        ((IconStickerAction) this.action).stickerInfo = stickerInfo;
        this.provider = new InfoIconProvider(stickerInfo);
        this.drawable = this.provider.createDrawable();
        resetBounds();
    }

    public IconSticker(IconStickerAction action) {
        super(action);
        updateProvider(action);
    }

    /**
     * Takes the first usable source: a non-empty path wins over a positive resourceId, which wins
     * over stickerInfo. An action holding both a path and a stickerInfo therefore gets a
     * PathIconProvider and is not treated as animated by StickerHelper; an action with none of the
     * three throws.
     */
    private void updateProvider(IconStickerAction action) {
        if (!TextUtils.isEmpty(action.path)) {
            this.provider = new PathIconProvider(action.path);
        } else if (action.resourceId > 0) {
            this.provider = new ResourceIconProvider(action.resourceId);
        } else if (action.stickerInfo != null) {
            this.provider = new InfoIconProvider(action.stickerInfo);
        } else {
            throw new UnsupportedOperationException("fail to create IconProvider");
        }
        this.drawable = this.provider.createDrawable();
        resetBounds();
    }

    public void applyIconAction(IconStickerAction action) {
        super.setAction(action);
        updateProvider(action);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Shifting by half the intrinsic size centres the drawable on the origin: a 200 by 100
        // image is translated by (-100, -50) and drawn over 0..200 by 0..100, so it spans
        // -100..100 by -50..50; restoreToCount then undoes the shift.
        int sc = canvas.save();
        int halfWidth = this.drawable.getIntrinsicWidth();
        int halfHeight = this.drawable.getIntrinsicHeight();
        canvas.translate(-halfWidth / 2.0F, -halfHeight / 2.0F);
        this.drawable.setBounds(0, 0, halfWidth, halfHeight);
        this.drawable.draw(canvas);
        canvas.restoreToCount(sc);
        // Animated stickers keep redrawing to advance their frames
        if (StickerHelper.isAnimatedSticker(this)) {
            invalidateSelf();
        }
    }

    protected IconStickerAction computeScale() {
        return new IconStickerAction();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    public IconProvider getProvider() {
        return this.provider;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // A selected sticker accepts any point the base test accepts, so it can be grabbed on a
        // transparent area; otherwise the point must also land on a visible pixel.
        return super.containsPoint(x, y) && (this.selected || hitPixel(x, y));
    }

    private boolean hitPixel(float x, float y) {
        Drawable image = this.drawable;
        // Non-bitmap drawables have no pixels to read, so any point inside the base bounds counts
        // as a hit.
        if (!(image instanceof BitmapDrawable)) {
            return true;
        }
        Bitmap bm = ((BitmapDrawable) image).getBitmap();
        float[] pts = {x, y};
        mapToLocal(pts);
        // After mapping into the sticker's own coordinates, points outside the bitmap's pixel grid
        // miss.
        if (pts[0] < 0.0f || pts[0] >= ((float) bm.getWidth()) || pts[1] < 0.0f || pts[1] >= ((float) bm.getHeight())) {
            return false;
        }
        try {
            // A pixel value of 0 is fully transparent black and counts as a miss; a failed read is
            // reported and counted as a hit so the sticker stays touchable.
            if (bm.getPixel((int) pts[0], (int) pts[1]) == 0) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return true;
        }
    }

    public Drawable getDrawable() {
        return this.drawable;
    }
}
