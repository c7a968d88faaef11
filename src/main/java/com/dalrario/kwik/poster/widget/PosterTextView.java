package com.dalrario.kwik.poster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A poster's text node: an editable text that PosterTextStyler styles from the node's text
 * appearance.
 */
public class PosterTextView extends EditText {

    public PosterTextView(Context context) {
        super(context);
    }

    public PosterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The width the text box starts with; 0 leaves it to the text. */
    public void setInitialWidth(int width) {
        if (width > 0) {
            setMinWidth(width);
        }
    }

    /** Outlines the text in the color, as a glow of the given width around the letters. */
    public void setOutline(int width, int color) {
        if (width > 0) {
            setShadowLayer(width, 0, 0, color);
        }
    }
}
