/*
 * Custom view that hosts MosaicDrawable boxes over a time-based preview, keeps one of them
 * selected and forwards touches to it. The mosaics list is in z-order with its last element
 * front-most: selection moves a box to the end, and hit-testing walks from the end. A box counts
 * as active only while currentTime lies within its start and end times. Drawables report redraw
 * and removal requests back through DrawableCallbackImpl, and listeners hear of additions,
 * removals, selection and touches.
 */
package com.dalrario.kwik.mosaic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class MosaicView extends View {
    private final Rect clipRect = new Rect();
    double currentTime;
    private final List<MosaicViewListener> listeners = new ArrayList<>();
    private final List<MosaicDrawable> mosaics = new ArrayList<>();
    /**
     * The box that receives touches; selectedMosaics is a separate set of extra boxes drawn with
     * it, cleared whenever the selection changes.
     */
    MosaicDrawable selectedMosaic;
    private List<MosaicDrawable> selectedMosaics = new ArrayList<>();

    public interface MosaicViewListener {
        default void onMosaicSelected(MosaicDrawable d) {
        }

        void onMosaicAdded(MosaicDrawable d);

        void onMosaicRemoved(MosaicDrawable d);

        void onMosaicTouched(MosaicDrawable d, MotionEvent motionEvent);
    }

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMosaic(MosaicDrawable mosaic) {
        if (mosaic != null) {
            // centerIfUnset uses the measured size, so a box added before layout is centered at 0.
            this.mosaics.add(centerIfUnset(mosaic));
            // The new box becomes selected without bringToFront, so onMosaicSelected is not fired;
            // the callback is attached after the list and selection change because setCallback
            // triggers the redraw.
            this.selectedMosaic = mosaic;
            this.selectedMosaics.clear();
            mosaic.setCallback(new DrawableCallbackImpl());
            for (MosaicViewListener listener : this.listeners) {
                listener.onMosaicAdded(mosaic);
            }
        }
    }

    private MosaicDrawable centerIfUnset(MosaicDrawable mosaic) {
        // A center coordinate of -1 marks an unplaced box, which is moved to the middle of the
        // view.
        if (mosaic.getBounds().centerX() == -1) {
            mosaic.setCenterX(getMeasuredWidth() / 2);
        }
        if (mosaic.getBounds().centerY() == -1) {
            mosaic.setCenterY(getMeasuredHeight() / 2);
        }
        return mosaic;
    }

    public void setCurrentTime(double currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    public void removeMosaic(MosaicDrawable mosaic) {
        if (mosaic != null) {
            this.mosaics.remove(mosaic);
            if (this.selectedMosaic == mosaic) {
                this.selectedMosaic = null;
                this.selectedMosaics.clear();
            }
            // Runs before the listeners; the callback is still attached, so this invalidates the
            // view.
            mosaic.invalidateSelf();
            for (MosaicViewListener listener : this.listeners) {
                listener.onMosaicRemoved(mosaic);
            }
        }
    }

    public void setSelectMosaic(MosaicDrawable mosaicDrawable) {
        // Does nothing for the current selection, and null clears it. Otherwise the box moves to
        // the end of the list, wins later hit tests, and listeners get onMosaicSelected.
        if (this.selectedMosaic != mosaicDrawable) {
            this.selectedMosaic = mosaicDrawable;
            this.selectedMosaics.clear();
            if (mosaicDrawable != null) {
                bringToFront(mosaicDrawable);
            }
            invalidate();
        }
    }

    public void addSelectedMosaic(MosaicDrawable mosaicDrawable) {
        // Duplicates are ignored; these extra boxes are drawn whatever the currentTime.
        if (!this.selectedMosaics.contains(mosaicDrawable)) {
            this.selectedMosaics.add(mosaicDrawable);
            invalidate();
        }
    }

    private void bringToFront(MosaicDrawable mosaic) {
        this.mosaics.remove(mosaic);
        this.mosaics.add(mosaic);
        for (MosaicViewListener listener : this.listeners) {
            listener.onMosaicSelected(mosaic);
        }
    }

    public void addListener(MosaicViewListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Nothing is drawn unless the view itself is selected, and boxes that are not selected are
        // never drawn here; the selected box is skipped outside its time span.
        if (isSelected()) {
            for (MosaicDrawable mosaicDrawable : this.selectedMosaics) {
                mosaicDrawable.draw(canvas);
            }
            MosaicDrawable current = this.selectedMosaic;
            if (current != null && isMosaicActive(current)) {
                this.selectedMosaic.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MosaicDrawable found = findMosaicAt(event);
            if (found != null) {
                // Cleared here too, because setSelectMosaic skips clearing when the touched box is
                // already selected.
                this.selectedMosaics.clear();
                setSelectMosaic(found);
                // Stops the parent from intercepting the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Every event of the gesture, not just the down, goes to the selected box's controls and
        // then to the listeners.
        MosaicDrawable mosaicDrawable = this.selectedMosaic;
        if (mosaicDrawable != null) {
            mosaicDrawable.applyTouch(event);
            for (MosaicViewListener listener : this.listeners) {
                listener.onMosaicTouched(mosaicDrawable, event);
            }
        }
        // Consumes all events while enabled, so moves and ups keep arriving even when the down hit
        // nothing.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.clipRect.set(0, 0, w, h);
    }

    private MosaicDrawable findMosaicAt(MotionEvent event) {
        if (this.mosaics.isEmpty()) {
            return null;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        // Front-most first, so overlapping boxes resolve to the one drawn on top.
        for (int i = this.mosaics.size() - 1; i >= 0; i--) {
            MosaicDrawable m = this.mosaics.get(i);
            if (m.getBounds().contains((int) touchX, (int) touchY) && isMosaicActive(m)) {
                return m;
            }
        }
        // No mosaic under the touch point: pick the active one whose center is nearest
        MosaicDrawable closestMosaic = null;
        float minDistance = Float.MAX_VALUE;
        // Strict less-than keeps the front-most box among equal distances. Example: a touch at
        // (100,100) picks the center at (130,140), 50 away, over the one at (100,200), 100 away.
        // Returns null when no box is active.
        for (int i = this.mosaics.size() - 1; i >= 0; i--) {
            MosaicDrawable m = this.mosaics.get(i);
            if (isMosaicActive(m)) {
                float d = (float) Math.hypot(Math.abs(m.getBounds().centerX() - touchX), Math.abs(m.getBounds().centerY() - touchY));
                if (d < minDistance) {
                    closestMosaic = m;
                    minDistance = d;
                }
            }
        }
        return closestMosaic;
    }

    /**
     * Routes drawable requests to this view: a redraw invalidates the whole view, and removal goes
     * through removeMosaic so listeners are told.
     */
    private final class DrawableCallbackImpl implements MosaicDrawable.MosaicDrawableCallback {
        private DrawableCallbackImpl() {
        }

        @Override
        public void onInvalidated(Drawable who) {
            MosaicView.this.invalidate();
        }

        @Override
        public void onRemoveRequested(Drawable who) {
            MosaicView.this.removeMosaic((MosaicDrawable) who);
        }
    }

    private boolean isMosaicActive(MosaicDrawable mosaicDrawable) {
        // Both ends are inclusive: a box spanning 1.0 to 2.0 is active at exactly 2.0. Each check
        // also writes three info log lines.
        Log.i("MosaicView", "startTime = " + mosaicDrawable.getStartTime() + " currentTime = " + this.currentTime + " endTime = " + mosaicDrawable.getEndTime());
        Log.i("MosaicView", "mCurrentTime >= mosaic.getStartTime() : " + (this.currentTime >= mosaicDrawable.getStartTime()));
        Log.i("MosaicView", "mCurrentTime <= mosaic.getEndTime(): " + (this.currentTime <= mosaicDrawable.getEndTime()));
        return this.currentTime >= mosaicDrawable.getStartTime() && this.currentTime <= mosaicDrawable.getEndTime();
    }
}
