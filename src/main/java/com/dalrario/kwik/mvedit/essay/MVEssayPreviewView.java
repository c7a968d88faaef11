/*
 * A FrameLayout holding one EssayTextView per EssayConfig. For a given time it shows only the
 * views whose range contains it and sets each one's progress. As a FrameSource, prepare allocates
 * a bitmap of this view's size and schedules a cover placeholder in the parent a second later.
 * renderFrame then redraws the children into that bitmap for each requested time, and release
 * frees the bitmap and removes the placeholder. The views are built asynchronously, so
 * setEssayTexts and prepare only see children after the posted build has run.
 */
package com.dalrario.kwik.mvedit.essay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.frame.FrameSource;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DelayedRunner;
import com.dalrario.util.ViewUtils;
import com.kwai.video.editorsdk2.PreviewPlayer;

import java.util.List;

public final class MVEssayPreviewView extends FrameLayout implements FrameSource {
    private View placeholderView;
    private Bitmap previewBitmap;
    private PlaceholderCreator placeholderCreator;
    /**
     * Incremented on every setEssayItems call, so builds that were posted earlier can tell they
     * are stale.
     */
    private int essayItemsVersion;

    public MVEssayPreviewView(Context context) {
        super(context);
    }

    public MVEssayPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEssayItems(List<EssayConfig> configs, MVTemplate template) {
        removeAllViews();
        // Example: two calls before the post runs capture versions 1 and 2. When the first task
        // runs the counter is already 2, so only the second builds views. A call with an empty
        // list also bumps the counter and so cancels pending builds.
        final int version = ++essayItemsVersion;
        if (CollectionUtils.isEmpty(configs)) {
            return;
        }
        // Posted rather than run at once, because addEssayViews reads getMeasuredWidth, which is 0
        // before the first measure.
        ViewUtils.post(this, () -> {
            if (version == essayItemsVersion) {
                addEssayViews(configs, template);
            }
        });
    }

    private void addEssayViews(List<EssayConfig> configs, MVTemplate template) {
        // Sets the shared factory scale from this view's width before any view is built.
        EssayViewFactory.setReferenceWidth(getMeasuredWidth());
        for (int i = 0; i < configs.size(); i++) {
            EssayConfig config = configs.get(i);
            // The factory reports a config it can't build and gives null; that one is left out.
            View essayView = EssayViewFactory.createEssayView(getContext(), config, template);
            if (essayView != null) {
                addView(essayView);
            }
        }
    }

    public void setEssayTexts(List<String> texts) {
        // Texts are matched to children by index; extra texts or extra children are left
        // untouched. The cast holds because the placeholder goes into the parent, not into this
        // view.
        for (int i = 0; i < getChildCount() && i < texts.size(); i++) {
            EssayTextView textView = (EssayTextView) getChildAt(i);
            textView.setText(texts.get(i));
        }
    }

    public void setEditPlayer(MediaEditor editor) {
        editor.addPlayerListener(new MediaEditor.PlayerListener() {
            @Override
            public void onTimeUpdate(PreviewPlayer player, double position) {
                setCurrentTime(position);
            }
        });
    }

    public void setPlaceholderCreator(PlaceholderCreator placeholderCreator) {
        this.placeholderCreator = placeholderCreator;
    }

    void setCurrentTime(double time) {
        for (int i = 0; i < getChildCount(); i++) {
            EssayTextView textView = (EssayTextView) getChildAt(i);
            EssayConfig.TimeRange timeRange = (EssayConfig.TimeRange) textView.getTag();
            // A disabled view hides every child. The range is inclusive at both ends; for example,
            // start 2, end 6 and time 3 give progress (3 - 2) / 4 = 0.25.
            if (!(isEnabled() && time >= timeRange.start && time <= timeRange.end)) {
                textView.setVisibility(INVISIBLE);
                continue;
            }
            textView.setVisibility(VISIBLE);
            double start = timeRange.start;
            double duration = timeRange.end - timeRange.start;
            textView.setProgress((float) ((time - start) / duration));
        }
    }

    /**
     * Redraws the bitmap for this time on the main thread, waits for it and returns it. Returns
     * null when disabled or when there are no children.
     */
    @Override
    public Bitmap renderFrame(final float progress, double time) {
        if (!isEnabled() || getChildCount() <= 0) {
            return null;
        }
        try {
            return DelayedRunner.run(() -> renderFrame(time));
        } catch (Exception e) {
            // Checked exceptions from the blocking run are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null until prepare has allocated the bitmap. The same bitmap is reused each time, so
     * the caller's frame is overwritten by the next call.
     */
    private Bitmap renderFrame(double time) {
        if (previewBitmap == null) {
            return null;
        }
        setCurrentTime(time);
        // Clearing first keeps the previous frame's pixels out of this one.
        previewBitmap.eraseColor(Color.TRANSPARENT);
        draw(new Canvas(previewBitmap));
        return previewBitmap;
    }

    @Override
    public void release() {
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (placeholderView != null) {
            ((ViewGroup) getParent()).removeView(placeholderView);
            placeholderView = null;
        }
    }

    @Override
    public void prepare() {
        // Does nothing when disabled or empty; renderFrame returns null in those cases anyway.
        if (!isEnabled() || getChildCount() <= 0) {
            return;
        }
        if (previewBitmap == null) {
            // Sized to this view's measured size and kept across prepare calls, being cleared
            // instead of reallocated.
            previewBitmap = Bitmap.createBitmap(getMeasuredWidth(),
                    getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        } else {
            previewBitmap.eraseColor(Color.TRANSPARENT);
        }
        // The placeholder is added one second later through DelayedRunner.
        DelayedRunner.runDelayed(this::addPlaceholder, 1000L);
    }

    private Object addPlaceholder() {
        // Skips when release has already freed the bitmap, or when a placeholder already exists,
        // so repeated prepare calls add at most one.
        if (previewBitmap == null || placeholderView != null) {
            return null;
        }
        if (getParent() != null) {
            final ViewGroup parentView = (ViewGroup) getParent();
            if (placeholderCreator != null) {
                placeholderView = placeholderCreator.createPlaceholder();
            } else {
                // The default cover is a snapshot of the parent as drawn right now, laid over it
                // as a MATCH_PARENT child.
                placeholderView = new View(getContext());
                Bitmap bitmap = Bitmap.createBitmap(parentView.getMeasuredWidth(),
                        parentView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                parentView.draw(new Canvas(bitmap));
                placeholderView.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
            if (placeholderView == null) {
                return null;
            }
            parentView.addView(placeholderView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return null;
    }

    /**
     * Lets the caller supply its own cover view; if it returns null, no placeholder is added.
     */
    public interface PlaceholderCreator {
        View createPlaceholder();
    }
}
