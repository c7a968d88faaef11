/*
 * Builds and binds the Android views that show poster nodes, and converts a node's anchor point
 * and size into the top-left position of its view. createView picks a view by node type. bindView
 * fills it with the image URI or the text and style, and applyLayout attaches the node through
 * PosterLayout.PosterLayoutParams and applies scale and rotation as view transforms. Date views
 * are filled with the current date when they are created. Their scale and anchor are adjusted for
 * screen density by changing the node itself.
 */
package com.dalrario.kwik.poster.render;

import android.content.res.Resources;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterLayoutParams;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.model.TextAppearance;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.poster.widget.PosterTextView;
import com.dalrario.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

// Node types: 0 icon, 1 text, 2 date, 3 gif, 4 rotating text.
// Anchor points form a 3x3 grid: 0-2 top row, 3-5 middle row, 6-8 bottom row (left, center, right).
public final class PosterViewFactory {

    private static PosterTextView createTextView(final PosterItem posterItem, final PosterNode posterNode) {
        final PosterTextView textView = (PosterTextView) ViewUtils.inflate(AppContext.get(), R.layout.poster_text_node);
        textView.setBackground(null);
        textView.setEnabled(false);
        // Edits written into the view are copied back into posterNode.text, keeping the model in
        // step with the view. The same happens when bindText sets text programmatically.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                posterNode.text = s.toString();
            }
        });
        bindView(textView, posterItem, posterNode);
        return textView;
    }

    private static View createDateView(PosterNode posterNode) {
        final View dateView;
        // A non-zero style picks the second date layout and shows the month as a number. Style 0
        // uses the full month name. Both styles show the full weekday name in the default locale.
        if (posterNode.style != 0) {
            dateView = ViewUtils.inflate(AppContext.get(), R.layout.poster_date_1);
        } else {
            dateView = ViewUtils.inflate(AppContext.get(), R.layout.poster_date_0);
        }
        TextView day = dateView.findViewById(R.id.day);
        TextView week = dateView.findViewById(R.id.week);
        TextView month = dateView.findViewById(R.id.month);
        Date date = new Date();
        if (posterNode.style != 0) {
            day.setText(new SimpleDateFormat("dd").format(date));
            week.setText(new SimpleDateFormat("EEEE").format(date));
            month.setText(new SimpleDateFormat("MM").format(date));
        } else {
            day.setText(new SimpleDateFormat("dd").format(date));
            week.setText(new SimpleDateFormat("EEEE").format(date));
            month.setText(new SimpleDateFormat("MMMM").format(date));
        }
        // Must run before applyLayout so that the view transform picks up the density-adjusted
        // scale.
        applyScaleAnchor(dateView, posterNode);
        applyLayout(dateView, posterNode);
        return dateView;
    }

    /**
     * Measures the view's unconstrained natural size, multiplies the node's scale by
     * getScaleFactor, and moves the anchor so the anchored edge stays put. The size change is
     * split evenly on both sides of the view's centre. For example, with a scaled width of 100 and
     * a factor of 1.5, a left-anchored node moves right by 25. Each call changes the node again,
     * so running it twice compounds.
     */
    private static void applyScaleAnchor(View view, PosterNode posterNode) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        float scale = posterNode.layoutParams.scale;
        float width = scale * view.getMeasuredWidth();
        float height = scale * view.getMeasuredHeight();
        float scaleFactor = getScaleFactor();
        float dX = 0;
        float dY = 0;
        switch (posterNode.layoutParams.anchorPoint) {
            case 0:
            case 3:
            case 6:
                dX = -width * (1 - scaleFactor) / 2;
                break;
            case 1:
            case 7:
                break;
            case 2:
            case 5:
            case 8:
                dX = width * (1 - scaleFactor) / 2;
                break;
        }
        // Anchor 4 is missing from the first switch and centre-column anchors have no case here,
        // so the view is not shifted along that axis.
        switch (posterNode.layoutParams.anchorPoint) {
            case 0:
            case 1:
            case 2:
                dY = -height * (1 - scaleFactor) / 2;
                break;
            case 3:
            case 4:
            case 5:
                break;
            case 6:
            case 7:
            case 8:
                dY = height * (1 - scaleFactor) / 2;
                break;
        }
        posterNode.layoutParams.scale *= scaleFactor;
        posterNode.layoutParams.anchorX += dX;
        // Assigning the float shift to the integer anchor truncates it toward zero.
        posterNode.layoutParams.anchorY += dY;
    }

    /**
     * Only layout is applied here; the image URI arrives through bindView.
     */
    private static KwaiImageView createImageView(PosterItem posterItem, PosterNode posterNode) {
        KwaiImageView imageView = new KwaiImageView(AppContext.get());
        applyLayout(imageView, posterNode);
        return imageView;
    }

    /**
     * T is unchecked, so a caller asking for the wrong view type fails at its own assignment.
     * Image views still need bindView. Unknown types get a blank View.
     */
    public static <T extends View> T createView(PosterItem posterItem, PosterNode posterNode) {
        switch (posterNode.type) {
            case 0:
            case 3:
                return (T) createImageView(posterItem, posterNode);
            case 1:
            case 4:
                return (T) createTextView(posterItem, posterNode);
            case 2:
                return (T) createDateView(posterNode);
            default:
                return (T) new View(AppContext.get());
        }
    }

    /**
     * The view must come from createView for the same node type, or the casts fail. Date and
     * unknown types are left untouched.
     */
    public static void bindView(View view, PosterItem posterItem, PosterNode posterNode) {
        switch (posterNode.type) {
            case 0:
            case 3:
                bindImage((KwaiImageView) view, posterNode);
                break;
            case 1:
            case 4:
                bindText((PosterTextView) view, posterItem, posterNode);
                break;
        }
    }

    private static void bindImage(KwaiImageView imageView, PosterNode posterNode) {
        // Reusing the old controller lets Fresco recycle it on rebinding, and auto-play makes
        // animated images such as gifs start on their own.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setUri(Uri.parse(posterNode.path))
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
        applyLayout(imageView, posterNode);
    }

    private static void bindText(PosterTextView textView, PosterItem posterItem, PosterNode posterNode) {
        textView.setText(posterNode.text);
        PosterTextStyler.apply(textView, posterNode.textAppearance);
        applyLayout(textView, posterNode);
        // Applies only to multi-line rotating text with a positive maxLines. It requires a
        // non-empty poem list.
        if (!textView.isSingleLine() &&
                posterNode.textAppearance.maxLines > 0 &&
                posterNode.type == 4) {
            // Measure against the first poem, then restore the current text
            String backup = posterNode.text;
            // Setting text fires the watcher from createTextView, which overwrites
            // posterNode.text. Saving backup first lets the last setText write the original back.
            textView.setText(posterNode.poems.get(0));
            // Bounds are the poster size minus the node's margins, so the text may be smaller but
            // never larger.
            int wSpec = View.MeasureSpec.makeMeasureSpec(posterItem.layoutInfo.width - posterNode.layoutParams.marginH, View.MeasureSpec.AT_MOST);
            int hSpec = View.MeasureSpec.makeMeasureSpec(posterItem.layoutInfo.height - posterNode.layoutParams.marginV, View.MeasureSpec.AT_MOST);
            textView.measure(wSpec, hSpec);
            textView.setText(backup);
        }
    }

    /**
     * Builds a plain text node centred on (cX, cY) through anchor 4, at unit scale, with no
     * rotation and 14 text size.
     */
    public static PosterNode newTextNode(int level, int cX, int cY) {
        PosterNode textNode = new PosterNode();
        textNode.type = 1;
        textNode.layoutParams = new PosterLayoutParams();
        textNode.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textNode.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textNode.layoutParams.anchorPoint = 4;
        textNode.layoutParams.anchorX = cX;
        textNode.layoutParams.anchorY = cY;
        textNode.layoutParams.scale = 1f;
        textNode.layoutParams.rotation = 0f;
        textNode.layoutParams.level = level;
        textNode.layoutParams.controlFlag = 15;
        textNode.textAppearance = new TextAppearance();
        textNode.textAppearance.color = "#fff5f5f5";
        textNode.textAppearance.size = 14f;
        textNode.textAppearance.gravity = Gravity.CENTER;
        return textNode;
    }

    /**
     * Creates new layout params on each call, carrying the node reference that buildSubAssets
     * reads back. Scale and rotation become view transforms, so the layout width and height stay
     * unscaled.
     */
    public static void applyLayout(View view, PosterNode posterNode) {
        PosterLayoutParams layoutParams = posterNode.layoutParams;
        PosterLayout.PosterLayoutParams playoutParams = new PosterLayout.PosterLayoutParams(
                layoutParams.width, layoutParams.height);
        playoutParams.node = posterNode;
        view.setLayoutParams(playoutParams);
        view.setScaleX(layoutParams.scale);
        view.setScaleY(layoutParams.scale);
        view.setRotation(layoutParams.rotation);
    }

    /**
     * Integer division rounds half-widths down: a centre anchor at anchorX 500 with width 201
     * gives a left of 400.
     */
    public static int computeX(final PosterNode posterNode, int width) {
        int left;
        switch (posterNode.layoutParams.anchorPoint) {
            case 0:
            case 3:
            case 6:
                left = posterNode.layoutParams.anchorX;
                break;
            case 1:
            case 4:
            case 7:
                left = posterNode.layoutParams.anchorX - width / 2;
                break;
            // The default covers the right column and any anchor outside 0 to 8.
            default:
                left = posterNode.layoutParams.anchorX - width;
                break;
        }
        return left;
    }

    /**
     * Mirrors computeX vertically; the default covers the bottom row and any anchor outside 0 to
     * 8.
     */
    public static int computeY(final PosterNode posterNode, int height) {
        int top;
        switch (posterNode.layoutParams.anchorPoint) {
            case 0:
            case 1:
            case 2:
                top = posterNode.layoutParams.anchorY;
                break;
            case 3:
            case 4:
            case 5:
                top = posterNode.layoutParams.anchorY - height / 2;
                break;
            default:
                top = posterNode.layoutParams.anchorY - height;
                break;
        }
        return top;
    }

    /**
     * A density of 3 gives 1, so nothing changes; a density of 2 gives 1.5, so nodes grow.
     */
    public static float getScaleFactor() {
        float deviceDensity = Resources.getSystem().getDisplayMetrics().density;
        return 3f / deviceDensity;
    }
}
