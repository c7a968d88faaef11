/*
 * Shows a horizontally scrolling row of aspect-ratio choices for a video background, led by a
 * "none" choice, and reports taps to one listener. setRatios rebuilds the row in order: it first
 * computes shared margins from all item widths, then creates the none item and one labelled item
 * per ratio, then marks the current selection. Each ratio item carries its resource as its view
 * tag and the none frame carries no tag, so refreshSelection matches each child's tag against
 * selectedRatio. A null selection therefore highlights the none choice. Clicks and
 * setSelectedRatio both update selectedRatio before refreshing, but only clicks notify the
 * listener.
 */
package com.dalrario.kwik.edit.video.background.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.design.color.ColorSelectors;
import com.dalrario.kwik.design.drawable.selector.DrawableSelectors;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DisplayUtils;
import com.dalrario.util.MathUtils;
import com.dalrario.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RatioSelectorView extends HorizontalScrollView {

    /**
     * Pixel sizes are computed once, when the class loads, from fixed dp values.
     */
    private static final int cornerRadius = DisplayUtils.dpToPx(5.0f);
    private static final int textSize = DisplayUtils.dpToPx(10.0f);
    private static final int iconPadding = DisplayUtils.dpToPx(14.0f);
    private static final int itemMargin = DisplayUtils.dpToPx(16.0f);
    private static final int minMargin = DisplayUtils.dpToPx(8.0f);

    /*** **************************************************
     * Fields
     * **************************************************
     */
    private int startMargin;
    /**
     * startMargin pads both ends of the row, and endMargin is the gap after every item but the
     * last. computeMargins must set both before any item is created, because the items copy them
     * into their layout params.
     */
    private int endMargin;
    private LinearLayout container;

    /**
     * A null value means the none choice. It is compared with each child's tag through the
     * resource's equals.
     */
    VideoBackgroundRatioResource selectedRatio;
    /**
     * Optional: when null, taps still change the selection but nobody is told.
     */
    OnRatioChangedListener listener;

    /*** **************************************************
     * Constructors
     * **************************************************
     */
    public RatioSelectorView(Context context) {
        this(context, null);
    }

    public RatioSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.BOTTOM);
        container.setBaselineAligned(false);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
    }

    private static String formatRatio(VideoBackgroundRatioResource ratio) {
        // Reduces both sides by their greatest common divisor: for example, 64 by 36 has divisor 4
        // and gives the label 16:9.
        int value = MathUtils.gcd(ratio.width, ratio.height);
        return (ratio.width / value) + ":" + (ratio.height / value);
    }

    /*** **************************************************
     * Method
     * **************************************************
     */
    public void setSelectedRatio(VideoBackgroundRatioResource selectedRatio) {
        // Does not notify the listener. If called before setRatios, the value still takes effect
        // because setRatios ends with refreshSelection.
        this.selectedRatio = selectedRatio;
        refreshSelection();
    }

    public void setRatios(VideoBackgroundRatioResource videoBackgroundRatioResource, List<VideoBackgroundRatioResource> ratios) {
        // A null or empty list leaves the row empty, without even the none item.
        container.removeAllViews();
        if (CollectionUtils.isEmpty(ratios)) {
            return;
        }

        // The none resource is counted with the ratios so that its width is included and there are
        // size minus one gaps. Since ratios is non-empty here, that divisor is at least one.
        List<VideoBackgroundRatioResource> ratioList = new ArrayList<>();
        ratioList.add(videoBackgroundRatioResource);
        ratioList.addAll(ratios);

        computeMargins(ratioList);

        // The none resource supplies only the item's size. The item gets no tag, so it matches
        // only a null selection.
        View oneItem = withNoneWord(createNoneItem(videoBackgroundRatioResource));
        container.addView(oneItem);
        for (int i = 0; i < ratios.size(); i++) {
            // The last item gets startMargin on its right, so the row ends with the same padding
            // it starts with.
            container.addView(createRatioItem(ratios.get(i), i == ratios.size() - 1));
        }

        refreshSelection();
    }

    // Spreads the remaining screen width evenly between the items, never below the minimum margin.
    private void computeMargins(List<VideoBackgroundRatioResource> ratios) {
        // The two itemMargins subtracted below are this start padding and the matching end
        // padding.
        startMargin = itemMargin;
        endMargin = minMargin;

        int width = 0;
        for (VideoBackgroundRatioResource ratio : ratios) {
            width += DisplayUtils.dpToPx(ratio.width);
        }

        // For example, with itemMargin 48 px, a 1080 px screen and five items 700 px wide in all,
        // validWidth is 1080 - 700 - 96 = 284, and each of the four gaps is 71 px. Integer
        // division drops the remainder. If the items overflow the screen, the result goes negative
        // and minMargin is used instead.
        int validWidth = ScreenUtils.getScreenWidth() - width - itemMargin * 2;
        int margin = validWidth / (ratios.size() - 1);

        endMargin = margin >= minMargin ? margin : minMargin;
    }

    private ImageView createNoneItem(VideoBackgroundRatioResource ratio) {
        ImageView item = new ImageView(getContext());
        item.setBackground(DrawableSelectors.create(
                R.color.color_ffffff_alpha_12,
                0,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                false,
                true));
        item.setImageResource(R.drawable.ic_universal_disable);
        item.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        item.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.setOnClickListener(this::onNoneClicked);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(ratio.width), DisplayUtils.dpToPx(ratio.height));
        // The none item comes first, so it alone takes the start padding.
        params.leftMargin = startMargin;
        params.rightMargin = endMargin;

        item.setLayoutParams(params);

        return item;
    }

    /**
     * The "none" item in a frame that takes its place in the row, with the word None at its foot.
     * The frame has no tag either, and passes its selected state on to the item.
     */
    private FrameLayout withNoneWord(ImageView item) {
        FrameLayout frame = new FrameLayout(getContext());
        // The frame takes over the item's size and margins, so the row spacing is unchanged, while
        // the item fills the frame.
        frame.setLayoutParams(item.getLayoutParams());
        frame.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView word = new TextView(getContext(), null, 0, R.style.ButtonWord);
        word.setText(R.string.button_none);
        frame.addView(word, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return frame;
    }

    private void onNoneClicked(View view) {
        // The click comes from the untagged image. A null tag equal to a null selection means none
        // is already chosen, so nothing happens.
        if (Objects.equals(view.getTag(), selectedRatio)) {
            return;
        }
        selectedRatio = null;
        if (listener != null) {
            listener.onRatioChanged(selectedRatio);
        }
        refreshSelection();
    }

    private TextView createRatioItem(VideoBackgroundRatioResource ratio, boolean isLast) {
        TextView item = new TextView(getContext());
        item.setBackground(DrawableSelectors.create(
                R.color.color_ffffff_alpha_12,
                R.color.color_ff6000,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                false,
                true));
        item.setTextColor(ColorSelectors.create(
                R.color.color_ffffff,
                R.color.color_ffffff,
                R.color.color_main_contrast_color,
                R.color.color_main_contrast_color,
                R.color.color_main_contrast_color));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        item.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        item.setText(formatRatio(ratio));
        item.setTag(ratio);
        item.setOnClickListener(this::onRatioClicked);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(ratio.width), DisplayUtils.dpToPx(ratio.height));
        params.rightMargin = isLast ? startMargin : endMargin;

        item.setLayoutParams(params);

        return item;
    }

    private void onRatioClicked(View view) {
        // Repeated taps on the chosen item are ignored, so the listener only hears real changes.
        if (Objects.equals(view.getTag(), selectedRatio)) {
            return;
        }
        // The listener sees the new value in selectedRatio before the highlight is redrawn.
        selectedRatio = (VideoBackgroundRatioResource) view.getTag();
        if (listener != null) {
            listener.onRatioChanged(selectedRatio);
        }
        refreshSelection();
    }

    void refreshSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // The frame's null tag makes it selected exactly when selectedRatio is null.
            child.setSelected(Objects.equals((VideoBackgroundRatioResource) child.getTag(), selectedRatio));
        }
    }

    public void setOnRatioChangedListener(OnRatioChangedListener listener) {
        this.listener = listener;
    }

    /*** **************************************************
     * Inner
     * **************************************************
     */
    public interface OnRatioChangedListener {

        /**
         * Receives the newly chosen ratio, or null when the none choice is tapped.
         */
        void onRatioChanged(VideoBackgroundRatioResource ratio);

    }
}
