/*
 * Draws one editable mosaic box whose bounds include a margin for control icons, backed by a
 * MosaicAction that holds its relative geometry and time span. Touch events go to zoom, delete and
 * drag controls, which move or resize the bounds. Changes call invalidateSelf, which forwards to a
 * MosaicDrawableCallback so the hosting view redraws or removes the box. The second constructor
 * and toRelativeAction convert bounds from and to screen fractions.
 */
package com.dalrario.kwik.mosaic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.dalrario.kwik.mosaic.control.DeleteControl;
import com.dalrario.kwik.mosaic.control.DragControl;
import com.dalrario.kwik.mosaic.control.MosaicControl;
import com.dalrario.kwik.mosaic.control.ZoomControl;
import com.dalrario.util.DimenUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MosaicDrawable extends Drawable implements Cloneable {
    public static final int DEFAULT_HEIGHT = DimenUtils.dpToPx(80.0f);
    public static final int DEFAULT_WIDTH = DimenUtils.dpToPx(160.0f);
    /**
     * Smallest width or height that resizeBy allows: 16 dp of content plus the icon and the
     * padding on both sides.
     */
    private static final int MIN_SIZE = (DimenUtils.dpToPx(16.0f) + MosaicControl.ICON_SIZE + (MosaicControl.PADDING * 2));
    private final MosaicAction action;
    private MosaicDrawableCallback callback;
    private final List<MosaicControl> effects;
    private float scale;

    public MosaicDrawable(int centerX, int centerY) {
        this.scale = 1.0f;
        // Order matters: touches try zoom, then delete, then drag, while draw walks the list
        // backwards, so zoom is painted last, on top.
        this.effects = Arrays.asList(new MosaicControl[]{new ZoomControl(), new DeleteControl(), new DragControl()});
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
        // Centers a default-size box on the given point; with an odd size the integer halving
        // makes the box one pixel smaller.
        setBounds(centerX - (width / 2), centerY - (height / 2), (width / 2) + centerX, (height / 2) + centerY);
        // A fresh action gets a new time-based id; its geometry stays zero until toRelativeAction
        // fills it.
        this.action = new MosaicAction();
    }

    public MosaicDrawable(int screenWidth, int screenHeight, MosaicAction action) {
        this.scale = 1.0f;
        this.effects = Arrays.asList(new MosaicControl[]{new ZoomControl(), new DeleteControl(), new DragControl()});
        // Fractions scale back to pixels and the control margin is added, reversing
        // toRelativeAction. Example: screenWidth 1000, centerX 0.5 and mosaicWidth 0.3 give center
        // 500 and width 300 plus the padding.
        int centerX = (int) (action.centerX * ((float) screenWidth));
        int centerY = (int) (action.centerY * ((float) screenHeight));
        int width = ((int) (action.mosaicWidth * ((float) screenWidth))) + getPadding();
        int height = (int) (action.mosaicHeight * ((float) screenHeight) + getPadding());
        setBounds(centerX - (width / 2), centerY - (height / 2), (width / 2) + centerX, (height / 2) + centerY);
        // The drawable keeps the caller's action itself, not a copy, and later writes into it
        // through setTimeRange and toRelativeAction.
        this.action = action;
    }

    public float getScale() {
        return this.scale;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            this.effects.get(i).draw(this, canvas);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public void invalidateSelf() {
        MosaicDrawableCallback mosaicDrawableCallback = this.callback;
        if (mosaicDrawableCallback != null) {
            mosaicDrawableCallback.onInvalidated(this);
        }
    }

    public void applyTouch(MotionEvent event) {
        // Stops at the first control that consumes the event
        Iterator<MosaicControl> it = this.effects.iterator();
        while (it.hasNext() && !it.next().onTouch(this, event)) {
        }
    }

    public void setCallback(MosaicDrawableCallback callback) {
        // Calls invalidateSelf at once so the new host redraws with this drawable.
        this.callback = callback;
        invalidateSelf();
    }

    public void offsetBy(int dx, int dy) {
        getBounds().offset(dx, dy);
        invalidateSelf();
    }

    /**
     * Only right and bottom move, so the top-left corner stays fixed. Each side is clamped to
     * MIN_SIZE: with a MIN_SIZE of 80, width 100 and dw -40 give 60, so right is reset to left +
     * 80.
     */
    public void resizeBy(int dw, int dh) {
        getBounds().right += dw;
        getBounds().bottom += dh;
        if (getBounds().width() <= MIN_SIZE) {
            getBounds().right = getBounds().left + MIN_SIZE;
        }
        if (getBounds().height() <= MIN_SIZE) {
            getBounds().bottom = getBounds().top + MIN_SIZE;
        }
        invalidateSelf();
    }

    public void setCenterX(int centerX) {
        // Shifts horizontally and keeps the size; when the box is already centered it does nothing
        // and requests no redraw. Rect.centerX rounds down, so an odd width centers on the left
        // pixel.
        if (getBounds().centerX() != centerX) {
            getBounds().offset(centerX - getBounds().centerX(), 0);
            invalidateSelf();
        }
    }

    public void setCenterY(int centerY) {
        if (getBounds().centerY() != centerY) {
            getBounds().offset(0, centerY - getBounds().centerY());
            invalidateSelf();
        }
    }

    public double getStartTime() {
        return this.action.startTime;
    }

    public double getEndTime() {
        return this.action.endTime;
    }

    public void setTimeRange(double start, double end) {
        this.action.startTime = start;
        this.action.endTime = end;
        invalidateSelf();
    }

    /**
     * Writes the current bounds into the held action as screen fractions, minus the control
     * margin, and returns that same object. Example: a width of 300 plus the padding on a 1000 px
     * screen stores mosaicWidth 0.3.
     */
    public MosaicAction toRelativeAction(int screenWidth, int screenHeight) {
        this.action.centerX = ((float) getBounds().centerX()) / ((float) screenWidth);
        this.action.centerY = ((float) getBounds().centerY()) / ((float) screenHeight);
        this.action.mosaicWidth = ((float) (getBounds().width() - getPadding())) / ((float) screenWidth);
        this.action.mosaicHeight = ((float) (getBounds().height() - getPadding())) / ((float) screenHeight);
        return this.action;
    }

    /**
     * Margin included in the bounds: the icon plus PADDING on each side.
     */
    private int getPadding() {
        return (MosaicControl.PADDING * 2) + MosaicControl.ICON_SIZE;
    }

    /**
     * Only asks the host: MosaicView's callback removes the drawable, and nothing happens while no
     * callback is set.
     */
    public void requestRemoval() {
        MosaicDrawableCallback mosaicDrawableCallback = this.callback;
        if (mosaicDrawableCallback != null) {
            mosaicDrawableCallback.onRemoveRequested(this);
        }
    }

    /**
     * Host-side hooks for redraw requests and removal requests, each passing the drawable itself.
     */
    public interface MosaicDrawableCallback {
        void onInvalidated(Drawable drawable);

        void onRemoveRequested(Drawable drawable);
    }
}
