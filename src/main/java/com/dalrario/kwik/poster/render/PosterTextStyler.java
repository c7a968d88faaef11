/*
 * Copies a TextAppearance onto a PosterTextView: text size scaled by PosterViewFactory, color,
 * gravity, line spacing, an optional shadow and outline, and a typeface resolved from the font
 * string's prefix. A failure to load the font is reported and leaves the view's current typeface
 * in place.
 */
package com.dalrario.kwik.poster.render;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.poster.model.TextAppearance;
import com.dalrario.kwik.poster.widget.PosterTextView;
import com.dalrario.util.ColorUtils;

public final class PosterTextStyler {
    public static void apply(PosterTextView textView, TextAppearance ap) {
        textView.setTextSize(ap.size * PosterViewFactory.getScaleFactor());
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise, and
        // this call sits outside the try below.
        textView.setTextColor(Color.parseColor(ap.color));
        textView.setGravity(ap.gravity);
        textView.setLineSpacing(ap.lineSpacingExtra, 1);
        textView.setInitialWidth(ap.textInitialWidth);

        // Shadow and outline are applied only when a color string is given; otherwise the view
        // keeps whatever it already had.
        if (!TextUtils.isEmpty(ap.shadowColor)) {
            int shadowColor = ColorUtils.parseColor(ap.shadowColor);
            textView.setShadowLayer(ap.shadowRadius, ap.shadowDx, ap.shadowDy, shadowColor);
        }

        if (!TextUtils.isEmpty(ap.outlineColor)) {
            int outlineColor = ColorUtils.parseColor(ap.outlineColor);
            textView.setOutline(ap.outlineWidth, outlineColor);
        }

        final String path = ap.font;
        if (TextUtils.isEmpty(path)) {
            // do nothing
        } else {
            Typeface typeface = null;
            try {
                if (path.startsWith("file")) {
                    final Uri uri = Uri.parse(path);
                    typeface = Typeface.createFromFile(uri.getPath());
                    // The loaded face is created again with ap.style to get the requested style
                    // variant.
                    typeface = Typeface.create(typeface, ap.style);
                } else if (path.startsWith("assets")) {
                    final Uri uri = Uri.parse(path);
                    typeface = Typeface.createFromAsset(AppContext.get().getAssets(), uri.getAuthority());
                    typeface = Typeface.create(typeface, ap.style);
                } else if (path.startsWith("system")) {
                    final Uri uri = Uri.parse(path);
                    typeface = Typeface.create(uri.getAuthority(), ap.style);
                } else {
                    typeface = Typeface.create(path, ap.style);
                }
            } catch (Throwable e) {
                // Any loading failure is reported and leaves typeface null, so the view's typeface
                // is not changed.
                ErrorReporter.report(e);
            }
            if (typeface != null) {
                textView.setTypeface(typeface, ap.style);
            }
        }

        // Places the cursor after the last character of the current text.
        textView.setSelection(textView.getText().length());
    }
}
