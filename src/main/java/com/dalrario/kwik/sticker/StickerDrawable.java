/*
 * Base drawable for a movable sticker whose position, scale, rotation, text, source size and two
 * time values all live in a STICKER_ACTION object, so the action alone is enough to save or
 * restore it. Setters update that action, shift localBounds to follow x/y and rebuild matrix, the
 * inverse of the draw transform. That matrix maps canvas points back into the unscaled, unrotated
 * frame that localBounds uses for hit tests. draw applies the forward transform before the
 * subclass paints; gesture callbacks are forwarded to GestureHandler, and most setters report
 * redraws through InvalidateCallback.
 */
package com.dalrario.kwik.sticker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.dalrario.kwik.sticker.gesture.GestureHandler;
import com.dalrario.util.ScreenUtils;
import com.dalrario.widget.gesture.MultiGestureDetector;

public abstract class StickerDrawable<STICKER_ACTION extends StickerAction> extends Drawable
        implements MultiGestureDetector.OnGestureListener, MultiGestureDetector.OnTouchEventListener, Cloneable {
    /**
     * Fifty density-independent pixels converted to pixels with the screen density, fixed once
     * when the class loads.
     */
    public static final float baseSize;

    private final Paint paint;
    private final RectF localBounds;
    private final Matrix inverseMatrix;
    private final Matrix matrix;
    private final StickerBorder border;
    private final GestureHandler gestures;
    protected boolean selected;
    protected STICKER_ACTION action;
    private InvalidateCallback invalidateCallback;
    private StickerListener listener;
    private boolean locked;

    /**
     * createAction runs inside this constructor, before subclass field initialisers, so
     * implementations must build the action without relying on subclass instance fields; the given
     * x/y then overwrite the new action's position.
     */
    public StickerDrawable(float x, float y) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.localBounds = new RectF();
        this.inverseMatrix = new Matrix();
        this.matrix = new Matrix();
        this.border = new StickerBorder(this);
        this.gestures = new GestureHandler(this);
        this.action = createAction();
        this.action.x = x;
        this.action.y = y;
    }

    /**
     * Adopts the given action object itself, as the JSON deserializer does, so later setters
     * change that same instance.
     */
    public StickerDrawable(STICKER_ACTION action) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.localBounds = new RectF();
        this.inverseMatrix = new Matrix();
        this.matrix = new Matrix();
        this.border = new StickerBorder(this);
        this.gestures = new GestureHandler(this);
        this.action = action;
    }

    protected abstract STICKER_ACTION createAction();

    protected abstract void drawContent(Canvas canvas);

    /**
     * Translate, scale, then rotate means content is rotated first, then scaled, then moved to (x,
     * y); the border is drawn after restore so it works in plain canvas coordinates.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        float tx = this.action.x;
        float ty = this.action.y;
        float scale = this.action.scale;
        float degrees = this.action.rotation;
        canvas.translate(tx, ty);
        canvas.scale(scale, scale);
        canvas.rotate(degrees);
        this.gestures.draw(canvas);
        this.drawContent(canvas);
        canvas.restore();
        this.border.drawBorder(canvas);
    }

    /**
     * Rescales a sticker laid out for the previous bounds: the factor is new width over the stored
     * sourceWidth, e.g. 1080 to 540 gives 0.5, moving x 400 to 200 and scale 2 to 1, before the
     * new size is stored; with no stored width the factor is 1.
     */
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float scale = this.computeScale();
        this.setX(this.getX() * scale);
        this.setY(this.getY() * scale);
        this.setScale(this.getScale() * scale);
        this.setSourceSize(bounds.width(), bounds.height());
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        this.invalidateSelf();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setInvalidateCallback(InvalidateCallback callback) {
        this.invalidateCallback = callback;
        this.invalidateSelf();
    }

    public StickerListener getListener() {
        return this.listener;
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    public void moveBy(float dx, float dy) {
        this.setX(this.action.x + dx);
        this.setY(this.action.y + dy);
    }

    public void scaleBy(float factor) {
        this.setScale(this.action.scale * factor);
    }

    public void rotateBy(float deg) {
        this.setRotation(this.action.rotation + deg);
    }

    /**
     * When selected, the hit test is left to GestureHandler; otherwise the point goes through
     * matrix into the unrotated, unscaled frame, e.g. scale 2 at (100, 100) with no rotation maps
     * a tap at (140, 100) to (120, 100), which is then tested against localBounds.
     */
    public boolean containsPoint(float x, float y) {
        if (this.selected) {
            return this.gestures.hitTest(x, y);
        } else {
            float[] p = new float[]{x, y};
            this.matrix.mapPoints(p);
            return this.localBounds.contains(p[0], p[1]);
        }
    }

    /**
     * Same mapping as the hit test, then made relative to the top-left corner of localBounds.
     */
    protected void mapToLocal(float[] point) {
        this.matrix.mapPoints(point);
        point[0] -= this.localBounds.left;
        point[1] -= this.localBounds.top;
    }

    public String getText() {
        return this.action.text;
    }

    public void setText(String text) {
        this.action.text = text;
    }

    public float getX() {
        return this.action.x;
    }

    /**
     * localBounds is shifted by the same delta so it stays around the position; an equal value
     * returns early, skipping the matrix rebuild and redraw.
     */
    public void setX(float x) {
        if (this.action.x != x) {
            this.localBounds.offset(x - this.action.x, 0.0F);
            this.action.x = x;
            this.updateMatrix();
        }
    }

    public float getY() {
        return this.action.y;
    }

    public void setY(float y) {
        if (this.action.y != y) {
            this.localBounds.offset(0.0F, y - this.action.y);
            this.action.y = y;
            this.updateMatrix();
        }
    }

    public float getRotation() {
        return this.action.rotation;
    }

    public void setRotation(float r) {
        if (this.action.rotation != r) {
            this.action.rotation = r;
            this.updateMatrix();
        }
    }

    public float getScale() {
        return this.action.scale;
    }

    public void setScale(float s) {
        if (this.action.scale != s) {
            this.action.scale = s;
            this.updateMatrix();
        }
    }

    private void setSourceSize(int w, int h) {
        this.action.sourceWidth = w;
        this.action.sourceHeight = h;
    }

    public int getSourceWidth() {
        return this.action.sourceWidth;
    }

    public int getSourceHeight() {
        return this.action.sourceHeight;
    }

    /**
     * Ratio of the current bounds width to the width recorded at the last bounds change; 1 before
     * any width was recorded.
     */
    private float computeScale() {
        return this.action.sourceWidth > 0 ? (float) this.getBounds().width() / (float) this.action.sourceWidth : 1.0F;
    }

    public double getAnchorX() {
        return this.action.startTime;
    }

    public double getAnchorY() {
        return this.action.endTime;
    }

    public void setAnchor(double ax, double ay) {
        this.action.startTime = ax;
        this.action.endTime = ay;
        this.invalidateSelf();
    }

    public STICKER_ACTION getAction() {
        return this.action;
    }

    /**
     * Replaces the whole state object and rebuilds matrix from its position, scale and rotation.
     */
    public void setAction(STICKER_ACTION action) {
        this.action = action;
        this.updateMatrix();
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        this.invalidateSelf();
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        this.invalidateSelf();
    }

    /**
     * Inverting matrix gives the forward transform (scale and rotation about x/y), so rect
     * receives the axis-aligned canvas rectangle enclosing the rotated bounds.
     */
    public void mapBoundsToLocal(RectF rect) {
        this.matrix.invert(this.inverseMatrix);
        this.inverseMatrix.mapRect(rect, this.localBounds);
    }

    public void onPointerUp(MotionEvent ev) {
        this.gestures.onPointerUp(ev);
    }

    public void onUp(MotionEvent ev) {
        this.gestures.onUp(ev);
    }

    public void onCancel(MotionEvent ev) {
    }

    public boolean onSingleTapConfirmed(MotionEvent ev) {
        return false;
    }

    public void onShowPress(MotionEvent ev) {
    }

    public void onLongPress(MotionEvent ev) {
    }

    public void onPointerDown(MotionEvent ev) {
    }

    /**
     * Always returns true, whatever GestureHandler does with the event.
     */
    public boolean onDown(MotionEvent ev) {
        this.gestures.onDown(ev);
        return true;
    }

    public boolean onSingleTapUp(MotionEvent ev) {
        return this.gestures.onSingleTapUp(ev);
    }

    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
        return this.gestures.onScroll(e, e2, distanceX, distanceY);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Replaces Drawable's own invalidation: only the InvalidateCallback is told, and nothing
     * happens until one is set.
     */
    public void invalidateSelf() {
        if (this.invalidateCallback != null) {
            this.invalidateCallback.onInvalidate(this);
        }

    }

    /**
     * Sizes localBounds to the intrinsic size centred on x/y, e.g. 100×60 at (200, 300) gives
     * (150, 270, 250, 330), then rebuilds matrix.
     */
    protected void resetBounds() {
        float cx = (float) this.getIntrinsicWidth() / 2.0F;
        float cy = (float) this.getIntrinsicHeight() / 2.0F;
        this.localBounds.set(this.action.x - cx, this.action.y - cy, this.action.x + cx, this.action.y + cy);
        this.updateMatrix();
    }

    /**
     * Inverse of draw's transform: scale by 1/scale, then rotate by -rotation, both about (x, y),
     * so canvas points land in the frame localBounds uses; scale must not be 0.
     */
    protected void updateMatrix() {
        this.matrix.reset();
        this.matrix.setScale(1.0F / this.action.scale, 1.0F / this.action.scale, this.action.x, this.action.y);
        this.matrix.postRotate(-this.action.rotation, this.action.x, this.action.y);
        this.invalidateSelf();
    }

    static {
        baseSize = 50 * ScreenUtils.getDensity();
    }

    public interface InvalidateCallback {
        void onInvalidate(Drawable drawable);
    }

    /**
     * Every method defaults to a no-op, so listeners implement only what they need.
     */
    public interface StickerListener {
        default void onStickerChanged() {
        }

        default void onStickerSelected(StickerDrawable sticker) {
        }

        default void onStickerDeselected(StickerDrawable sticker) {
        }
    }
}
