package com.dalrario.kwik.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.media.edit.SubtitleEffectManager;
import com.dalrario.widget.gesture.MultiGestureDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers that show at the current time (seconds of the source video; a sticker with
 * no end time always shows) over the preview. While enabled, a touch selects the top sticker under
 * the finger and the gesture goes to it; the focus listener hears when a sticker is selected or
 * none is.
 */
public class StickerView extends View {
    /** Whether a sticker is selected. */
    public interface FocusListener {
        void onFocusChanged(boolean focused);
    }

    private final List<StickerDrawable> stickers = new ArrayList<>();
    private final MultiGestureDetector detector;
    private StickerDrawable target;
    private StickerDrawable selected;
    private FocusListener focusListener;
    private SubtitleEffectManager textEffectFilter;
    private double currentTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new MultiGestureDetector(context, new Forwarder());
    }

    /** The live list: what is added or cleared here shows in it. */
    public List<StickerDrawable> getStickers() {
        return stickers;
    }

    public void addSticker(StickerDrawable sticker) {
        stickers.add(sticker);
        sticker.setInvalidateCallback(drawable -> invalidate());
        if (getWidth() > 0 && getHeight() > 0) {
            sticker.setBounds(0, 0, getWidth(), getHeight());
        }
        invalidate();
    }

    public void clearStickers() {
        stickers.clear();
        select(null);
        invalidate();
    }

    public void setCurrentTime(double currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public SubtitleEffectManager getTextEffectFilter() {
        return textEffectFilter;
    }

    public void setTextEffectFilter(SubtitleEffectManager textEffectFilter) {
        this.textEffectFilter = textEffectFilter;
    }

    /** Whether the sticker shows at the current time. */
    private boolean isOnTime(StickerDrawable sticker) {
        StickerAction action = sticker.getAction();
        return action.endTime <= 0
            || (currentTime >= action.startTime && currentTime <= action.endTime);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (StickerDrawable sticker : stickers) {
            sticker.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerDrawable sticker : stickers) {
            if (isOnTime(sticker)) {
                sticker.draw(canvas);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            target = null;
            for (int i = stickers.size() - 1; i >= 0; i--) {
                StickerDrawable sticker = stickers.get(i);
                if (isOnTime(sticker) && !sticker.isLocked()
                    && sticker.containsPoint(event.getX(), event.getY())) {
                    target = sticker;
                    break;
                }
            }
            select(target);
        }
        if (target == null) {
            return false;
        }
        detector.onTouchEvent(event);
        invalidate();
        return true;
    }

    private void select(StickerDrawable sticker) {
        if (selected == sticker) {
            return;
        }
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = sticker;
        if (sticker != null) {
            sticker.setSelected(true);
        }
        if (focusListener != null) {
            focusListener.onFocusChanged(sticker != null);
        }
    }

    /** Hands the gesture to the sticker touched at its start. */
    private final class Forwarder
        implements MultiGestureDetector.OnGestureListener, MultiGestureDetector.OnTouchEventListener {
        @Override
        public boolean onTouchDown(MotionEvent ev) {
            return target != null && target.onTouchDown(ev);
        }

        @Override
        public void onTouchMove(MotionEvent ev) {
            if (target != null) {
                target.onTouchMove(ev);
            }
        }

        @Override
        public void onTouchUp(MotionEvent ev) {
            if (target != null) {
                target.onTouchUp(ev);
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return target != null && target.onDown(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (target != null) {
                target.onShowPress(e);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return target != null && target.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            return target != null && target.onScroll(e1, e2, dx, dy);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (target != null) {
                target.onLongPress(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            return target != null && target.onFling(e1, e2, vx, vy);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return target != null && target.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return target != null && target.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return target != null && target.onDoubleTapEvent(e);
        }

        @Override
        public void onPointerDown(MotionEvent ev) {
            if (target != null) {
                target.onPointerDown(ev);
            }
        }

        @Override
        public void onPointerUp(MotionEvent ev) {
            if (target != null) {
                target.onPointerUp(ev);
            }
        }

        @Override
        public void onUp(MotionEvent ev) {
            if (target != null) {
                target.onUp(ev);
            }
        }

        @Override
        public void onCancel(MotionEvent ev) {
            if (target != null) {
                target.onCancel(ev);
            }
        }
    }
}
