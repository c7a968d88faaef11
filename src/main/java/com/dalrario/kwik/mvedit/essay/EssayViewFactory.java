/*
 * Builds one EssayTextView from an EssayConfig. It sets the font, view limits and FrameLayout
 * params, with every size scaled by dpToPx, then picks a renderer from style, stores timeRange as
 * the tag and leaves the view invisible. The scale is static state shared by all builds, so
 * setReferenceWidth must be called first; MVEssayPreviewView does so before each batch. Any
 * failure while building is reported and yields null.
 */
package com.dalrario.kwik.mvedit.essay;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.render.Renderer;
import com.dalrario.kwik.mvedit.essay.render.BounceRender;
import com.dalrario.kwik.mvedit.essay.render.ColorRender;
import com.dalrario.kwik.mvedit.essay.render.PlainRender;
import com.dalrario.kwik.mvedit.essay.render.ProgressRender;
import com.dalrario.kwik.mvedit.essay.render.ScaleRender;
import com.dalrario.kwik.mvedit.essay.render.ShadowRender;
import com.dalrario.kwik.mvedit.essay.render.TransformRender;
import com.dalrario.kwik.mvedit.essay.render.TyperRender;
import com.dalrario.kwik.mvedit.essay.render.WaveRender;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.kwik.util.ResourceUtils;

import java.io.File;

public final class EssayViewFactory {
    /**
     * Zero until setReferenceWidth is called; while it is zero, every dpToPx result is 0.
     */
    private static float referenceScale;

    public static void setReferenceWidth(int width) {
        // Example: a width of 1080 gives a scale of 2.0, and 540 gives 1.0. The division is in
        // float, so odd widths are not truncated.
        referenceScale = width / 540f;
    }

    /**
     * Returns null when the config has no background.
     */
    public static Drawable createBackground(EssayConfig.Background params) {
        if (params == null) {
            return null;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(params.shape);
        shape.setColor(params.color);
        return shape;
    }

    /**
     * Null, empty or unknown names all resolve to linear.
     */
    public static Interpolator interpolatorFor(String name) {
        if (TextUtils.isEmpty(name)) {
            return Interpolators.linear;
        }
        switch (name) {
            case "fast_out_slow_in":
                return Interpolators.fastOutSlowIn;
            case "accelerate_decelerate":
                return Interpolators.accelerateDecelerate;
            case "accelerate":
                return Interpolators.accelerate;
            case "decelerate":
                return Interpolators.decelerate;
            case "linear":
            default:
                return Interpolators.linear;
        }
    }


    public static View createEssayView(Context context, final EssayConfig config,
                                MVTemplate template) {
        // The whole build is guarded: a throwable from any step, such as a null section, is
        // reported and null is returned, and the caller skips that config.
        try {
            EssayTextView essayTextView = new EssayTextView(context);

            EssayConfig.TextFont textFontParams = config.textFont;
            essayTextView.setTextColor(textFontParams.textColor);
            // Example: a textSize of 20 at reference width 1080 becomes 20 * 1.5 * 2 = 60 px.
            essayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textFontParams.textSize));
            if (textFontParams.shadowLayer != null) {
                EssayConfig.ShadowParams shadows = textFontParams.shadowLayer;
                essayTextView.setShadowLayer(shadows.radius, shadows.dx, shadows.dy, shadows.color);
            }

            if (!TextUtils.isEmpty(textFontParams.ttfName)) {
                try {
                    // The five built-in names map to system families. Any other name is treated as
                    // a file in the template's files. A missing file, or any error while loading
                    // it, falls back to sans-serif.
                    switch (textFontParams.ttfName) {
                        case "sans-serif":
                            essayTextView.setTypeface(Typeface.SANS_SERIF);
                            break;
                        case "bold":
                            essayTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                            break;
                        case "sans-serif-thin":
                            essayTextView.setTypeface(Typeface.
                                    create(ResourceUtils.getString(R.string.font_family_thin), Typeface.NORMAL));
                            break;
                        case "sans-serif-medium":
                            essayTextView.setTypeface(Typeface.
                                    create(ResourceUtils.getString(R.string.font_family_medium), Typeface.NORMAL));
                            break;
                        case "sans-serif-black":
                            essayTextView.setTypeface(Typeface.
                                    create(ResourceUtils.getString(R.string.font_family_black), Typeface.NORMAL));
                            break;
                        default: {
                            File ttf = MvTemplateFiles.templateFile(template, textFontParams.ttfName);
                            if (ttf.exists()) {
                                essayTextView.setTypeface(Typeface.createFromFile(ttf));
                            } else {
                                essayTextView.setTypeface(Typeface.SANS_SERIF);
                            }
                        }
                    }
                } catch (Throwable tr) {
                    ErrorReporter.report(tr);
                    essayTextView.setTypeface(Typeface.SANS_SERIF);
                }
            }

            EssayConfig.ViewParams viewParams = config.viewParams;
            essayTextView.setGravity(viewParams.gravity);
            essayTextView.setMinWidth(dpToPx(viewParams.minWidth));
            // The no-limit sentinel bypasses dpToPx. Scaling it by a factor below one, or by a
            // zero scale, would turn it into a real limit.
            essayTextView.setMaxWidth(viewParams.maxWidth < Integer.MAX_VALUE ? dpToPx(viewParams.maxWidth) : Integer.MAX_VALUE);
            essayTextView.setMinHeight(dpToPx(viewParams.minHeight));
            essayTextView.setMaxHeight(viewParams.maxHeight < Integer.MAX_VALUE ? dpToPx(viewParams.maxHeight) : Integer.MAX_VALUE);
            essayTextView.setPadding(dpToPx(viewParams.leftPadding), dpToPx(viewParams.topPadding),
                    dpToPx(viewParams.rightPadding), dpToPx(viewParams.bottomPadding));
            essayTextView.setMaxLines(viewParams.maxLines);
            // FrameLayout params are used because the views are added to MVEssayPreviewView, which
            // is a FrameLayout.
            essayTextView.setLayoutParams(createLayoutParams(config));
            essayTextView.setTextRender(createRender(config));
            // setCurrentTime casts the tag back to TimeRange, so this tag must not be replaced by
            // anything else.
            essayTextView.setTag(config.timeRange);
            // The view stays invisible until setCurrentTime finds the position inside its time
            // range.
            essayTextView.setVisibility(View.INVISIBLE);

            return essayTextView;
        } catch (Throwable tr) {
            ErrorReporter.report(tr);
            return null;
        }
    }

    private static Renderer createRender(EssayConfig config) {
        Renderer render;
        switch (config.style) {
            case 1:
                render = new ScaleRender();
                break;
            case 2:
                render = new ShadowRender();
                break;
            case 3:
                render = new ColorRender();
                break;
            case 4:
                render = new BounceRender();
                break;
            case 5:
                render = new TransformRender();
                break;
            case 6:
                render = new ProgressRender();
                break;
            case 7:
                render = new WaveRender();
                break;
            case 8:
                render = new TyperRender();
                break;
            case 0:
            default:
                render = new PlainRender();
                break;
        }
        // Every renderer gets the full RenderParams, whichever style picked it.
        render.setRenderParams(config.renderParams);

        return render;
    }

    private static FrameLayout.LayoutParams createLayoutParams(EssayConfig config) {
        int width, height;
        EssayConfig.LayoutParams layoutParams = config.layoutParams;
        // Negative sizes are MATCH_PARENT (-1) and WRAP_CONTENT (-2) and stay unscaled; 0 or more
        // is scaled.
        width = layoutParams.width < 0 ? layoutParams.width : dpToPx(layoutParams.width);
        height = layoutParams.height < 0 ? layoutParams.height : dpToPx(layoutParams.height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.topMargin = dpToPx(layoutParams.topMargin);
        params.bottomMargin = dpToPx(layoutParams.bottomMargin);
        params.leftMargin = dpToPx(layoutParams.leftMargin);
        params.rightMargin = dpToPx(layoutParams.rightMargin);
        params.gravity = layoutParams.gravity;
        return params;
    }

    /**
     * Multiplies by 1.5 and by the reference scale, then truncates toward zero. Example: 5 at
     * reference width 600 (scale 1.11) gives 8.33, which becomes 8.
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * 1.5f * referenceScale);
    }
}
