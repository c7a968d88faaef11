/*
 * A TextView whose drawing is done entirely by a Renderer; super.onDraw is never called, so the
 * normal text painting does not happen. Progress reaches the renderer through setProgress,
 * followed by invalidate. It comes either from the internal ValueAnimator, which sweeps from 0 to
 * 1 between start and stop, or from outside callers such as MVEssayPreviewView. After each measure
 * pass the measured size is passed on to the renderer.
 */
package com.dalrario.kwik.mvedit.essay;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.dalrario.kwik.mvedit.essay.render.Renderer;

@SuppressLint("AppCompatCustomView")
public final class EssayTextView extends TextView implements Animatable {

    private ValueAnimator animator;

    private Renderer textRender;

    /**
     * The listener is added in start and removed in stop, so a stopped view no longer follows the
     * animator.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener =
            (animation) -> {
                float progress = (float) animation.getAnimatedValue();
                EssayTextView.this.setProgress(progress);
            };

    public EssayTextView(Context context) {
        this(context, null);
    }

    public EssayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    private void initAnimator() {
        // By default the animator loops from 0 to 1 every 2000 ms and restarts forever;
        // setDuration changes the cycle length.
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(2000L);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void setTextRender(Renderer render) {
        textRender = render;
        // The renderer is bound to this view at once, so a null renderer throws here.
        textRender.bindView(this);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setProgress(float progress) {
        if (textRender == null) {
            return;
        }
        textRender.setProgress(progress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a renderer, a layout or text, nothing at all is drawn.
        if (textRender == null || getLayout() == null || TextUtils.isEmpty(getText())) {
            return;
        }
        textRender.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (textRender == null) {
            return;
        }
        textRender.setSize(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void start() {
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    @Override
    public void stop() {
        if (animator == null) {
            return;
        }
        animator.removeUpdateListener(updateListener);
        // The listener is removed before end(), so the final value that end() jumps to is not
        // forwarded to the renderer.
        animator.end();
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
