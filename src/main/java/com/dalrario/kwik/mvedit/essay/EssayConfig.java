/*
 * Describes one timed text overlay as plain fields that Gson fills by their serialized keys; each
 * class has a no-argument constructor, so keys missing from the JSON keep the initial values
 * written here. EssayViewFactory reads textFont, viewParams and layoutParams to set up an
 * EssayTextView, picks a renderer from style and hands renderParams to it. It also stores
 * timeRange as the view's tag. MVEssayPreviewView reads that tag back to show the view only inside
 * its time window and to turn the player position into progress.
 */
package com.dalrario.kwik.mvedit.essay;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

import java.util.List;

public final class EssayConfig {

    /**
     * Font settings for the TextView. textSize goes through dpToPx and is then set in pixels.
     * ttfName is either a built-in family name that the factory handles or a file name looked up
     * in the template's files.
     */
    public static final class TextFont {
        @SerializedName("textSize")
        public int textSize;
        @SerializedName("textColor")
        public int textColor = Color.WHITE;

        @SerializedName("shadowLayer")
        public ShadowParams shadowLayer;

        @SerializedName("ttfName")
        public String ttfName;
    }

    /**
     * Passed field for field to TextView.setShadowLayer, and only when the whole object is
     * present.
     */
    public static final class ShadowParams {
        @SerializedName("radius")
        public float radius;
        @SerializedName("dx")
        public float dx;
        @SerializedName("dy")
        public float dy;
        @SerializedName("color")
        public int color;
    }

    /**
     * Time window in the player's position units. setCurrentTime shows the view while start <=
     * time <= end and maps that span onto progress 0 to 1.
     */
    public static final class TimeRange {
        @SerializedName("start")
        public float start;
        @SerializedName("end")
        public float end;
    }

    /**
     * Becomes FrameLayout.LayoutParams. Sizes below zero are the ViewGroup constants and pass
     * through unchanged; sizes of zero or more, and all margins, are scaled by dpToPx.
     */
    public static final class LayoutParams {
        @SerializedName("width")
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        @SerializedName("height")
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        @SerializedName("leftMargin")
        public int leftMargin;
        @SerializedName("topMargin")
        public int topMargin;
        @SerializedName("rightMargin")
        public int rightMargin;
        @SerializedName("bottomMargin")
        public int bottomMargin;
        @SerializedName("gravity")
        public int gravity;
    }

    /**
     * Gravity, size limits, padding and line count set straight on the TextView, with sizes and
     * padding scaled by dpToPx first.
     */
    public static final class ViewParams {
        @SerializedName("gravity")
        public int gravity = Gravity.CENTER;

        @SerializedName("minWidth")
        public int minWidth;
        /**
         * Integer.MAX_VALUE marks no limit, and the factory keeps it as is instead of scaling it;
         * the same holds for maxHeight.
         */
        @SerializedName("maxWidth")
        public int maxWidth = Integer.MAX_VALUE;
        @SerializedName("minHeight")
        public int minHeight;
        @SerializedName("maxHeight")
        public int maxHeight = Integer.MAX_VALUE;
        @SerializedName("leftPadding")
        public int leftPadding;
        @SerializedName("rightPadding")
        public int rightPadding;
        @SerializedName("topPadding")
        public int topPadding;
        @SerializedName("bottomPadding")
        public int bottomPadding;
        @SerializedName("maxLength")
        public int maxLength = 40;
        @SerializedName("maxLines")
        public int maxLines = Integer.MAX_VALUE;
    }

    /**
     * Turned into a GradientDrawable by createBackground: shape takes a GradientDrawable shape
     * constant and color is the fill.
     */
    public static final class Background {
        @SerializedName("color")
        public int color;
        @SerializedName("shape")
        public int shape;
    }

    public static final class ProgressRange {
        @SerializedName("startProgress")
        public float startProgress;
        @SerializedName("endProgress")
        public float endProgress;
    }

    /**
     * Handed as a whole to the chosen renderer, whatever the style; which of these fields take
     * effect depends on that renderer.
     */
    public static final class RenderParams {
        @SerializedName("strokeColor")
        public int strokeColor;
        @SerializedName("strokeWidth")
        public float strokeWidth;
        @SerializedName("background")
        public Background background;
        @SerializedName("typerParams")
        public ProgressRange typerParams;
        @SerializedName("transforms")
        public List<Transform> transforms;
    }

    /**
     * One set of transform values at a given time. The default interpolator name "linear" is one
     * of the names interpolatorFor recognises.
     */
    public static final class Transform implements Cloneable {
        @SerializedName("time")
        public float time;
        @SerializedName("rotation")
        public float rotation;
        @SerializedName("translateX")
        public float translateX;
        @SerializedName("translateXRelativeParent")
        public float translateXRelativeParent;
        @SerializedName("translateY")
        public float translateY;
        @SerializedName("translateYRelativeParent")
        public float translateYRelativeParent;
        @SerializedName("pivotX")
        public float pivotX = 0.5f;
        @SerializedName("pivotY")
        public float pivotY = 0.5f;
        @SerializedName("scaleX")
        public float scaleX = 1.0f;
        @SerializedName("scaleY")
        public float scaleY = 1.0f;
        @SerializedName("alpha")
        public float alpha = 1.0f;
        @SerializedName("colors")
        public int[] colors;
        @SerializedName("interpolator")
        public String interpolator = "linear";
        @SerializedName("shadowRadius")
        public int shadowRadius;

        @Override
        public Object clone() {
            return cloneTransform();
        }

        public Transform cloneTransform() {
            try {
                // Object.clone makes a shallow copy, so the colors array is shared between the
                // original and the copy. The class implements Cloneable, so the catch branch,
                // which reports and yields null, is not reached.
                return (Transform) super.clone();
            } catch (CloneNotSupportedException e) {
                ErrorReporter.report(e);
                return null;
            }
        }
    }

    /**
     * Selects the renderer in createRender: values 1 to 8 map to specific renderers, and 0 or any
     * other value gives PlainRender.
     */
    @SerializedName("style")
    public int style;

    /**
     * Sections start out filled with defaults because the factory reads textFont, viewParams and
     * layoutParams without null checks.
     */
    @SerializedName("textFont")
    public TextFont textFont = new TextFont();

    @SerializedName("timeRange")
    public TimeRange timeRange = new TimeRange();

    @SerializedName("layoutParams")
    public LayoutParams layoutParams = new LayoutParams();

    @SerializedName("viewParams")
    public ViewParams viewParams = new ViewParams();

    @SerializedName("renderParams")
    public RenderParams renderParams = new RenderParams();
}
