/*
 * Renders a text sticker. Its text is laid out in a StaticLayout measured with textPaint and
 * centred on the drawable origin, with layers painted in turn: an optional label, per-line
 * background shapes, stroke, shadow and fill. Every setter writes into the shared
 * TextStickerAction. Changes that affect measurement (text, size, alignment, typeface, spacing,
 * padding, width) go through rebuildLayout, which stores the intrinsic size and calls resetBounds;
 * changes that do not only invalidate. Some setters also notify a ChangeListener. An effect id,
 * together with a save/clear/restore pair, suppresses the drawn text while a subtitle effect is
 * active. Touch handlers record the effect type at touch down and put it back on move and up.
 */
package com.dalrario.kwik.sticker.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.text.edit.label.TextLabel;
import com.dalrario.kwik.sticker.text.edit.label.TextLabelCatalog;
import com.dalrario.kwik.sticker.text.font.FontLoader;
import com.dalrario.kwik.sticker.text.outline.TextOutlineRenderer;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.StringUtils;

import java.util.List;
import java.util.Objects;

import org.wysaid.nativePort.CGESubTitleEffect;

public final class TextStickerDrawable
        extends StickerDrawable {

    /**
     * Extra reach of the per-line background shapes around the text; passed to
     * buildBackgroundPaths for both drawing and hit testing.
     */
    private static final int DEFAULT_OUTLINE_WIDTH = DimenUtils.dpToPx(8.0f);
    private static final int DEFAULT_SPACING_ADD = DimenUtils.dpToPx(2.0f);
    /**
     * Lower bounds for the label padding, so the label always reaches at least 5dp past the text
     * sideways and 9dp above and below.
     */
    private static final int MIN_PADDING_H = DimenUtils.dpToPx(5.0f);
    private static final int MIN_PADDING_V = DimenUtils.dpToPx(9.0f);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextOutlineRenderer outlineRenderer = new TextOutlineRenderer();
    /**
     * Captured at touch down and reapplied on move and up; null until the first touch down.
     */
    private CGESubTitleEffect.EffectType savedEffectType;
    private boolean visible = true;
    /**
     * Cached from the last built layout; reported as the intrinsic size and used to centre the
     * text.
     */
    private int layoutWidth;
    private int layoutHeight;
    private StaticLayout layout;
    private Typeface typeface;
    private boolean includePadding = true;
    private float spacingAdd = (float) DEFAULT_SPACING_ADD;
    private float spacingMultiplier = 1.0f;
    private int outlineWidth = DEFAULT_OUTLINE_WIDTH;
    private Drawable labelDrawable;
    private ChangeListener changeListener;
    /**
     * -1 means no effect id.
     */
    private int effectId = -1;
    /**
     * savedEffectId and overrideActive form the state used by saveAndClearOverride and
     * restoreEffectId.
     */
    private int savedEffectId;
    private boolean overrideActive;
    /**
     * Scratch rectangle reused on every draw to receive the label padding, so drawing allocates
     * nothing for it.
     */
    private Rect textBounds = new Rect();

    @Override
    protected StickerAction createAction() {
        return createTextAction();
    }

    @Override
    public void setAction(StickerAction stickerAction) {
        // Any action that is not a TextStickerAction fails the cast here.
        applyAction((TextStickerAction) stickerAction);
    }

    public TextStickerDrawable(float x, float y) {
        super(x, y);
        // No layout exists yet after this; layout stays null, and nothing is drawn, until
        // rebuildLayout runs through applyAction, onBoundsChange or a setter.
        loadResources();
    }

    public TextStickerDrawable(TextStickerAction textStickerAction) {
        super(textStickerAction);
        loadResources();
    }

    /**
     * The action is copied, but layout, typeface and labelDrawable are shared with the source.
     * changeListener is not copied, so the copy notifies nobody until setListener is called.
     */
    public TextStickerDrawable(TextStickerDrawable textStickerDrawable) {
        super(((TextStickerAction) textStickerDrawable.getAction()).copyAsTextAction());
        this.visible = textStickerDrawable.visible;
        this.includePadding = textStickerDrawable.includePadding;
        this.spacingMultiplier = textStickerDrawable.spacingMultiplier;
        this.spacingAdd = textStickerDrawable.spacingAdd;
        this.outlineWidth = textStickerDrawable.outlineWidth;
        this.layoutWidth = textStickerDrawable.layoutWidth;
        this.layoutHeight = textStickerDrawable.layoutHeight;
        this.typeface = textStickerDrawable.typeface;
        this.effectId = textStickerDrawable.effectId;
        this.savedEffectId = textStickerDrawable.savedEffectId;
        this.overrideActive = textStickerDrawable.overrideActive;
        this.layout = textStickerDrawable.layout;
        this.labelDrawable = textStickerDrawable.labelDrawable;
        this.savedEffectType = textStickerDrawable.savedEffectType;
        // setBounds calls onBoundsChange only when the rectangle differs from the current bounds.
        // When it does, rebuildLayout replaces the shared layout with one measured by this copy's
        // own textPaint.
        setBounds(textStickerDrawable.getBounds());
    }

    private static int measureWidth(StaticLayout staticLayout) {
        return staticLayout.getWidth();
    }

    private static int measureHeight(StaticLayout staticLayout) {
        return staticLayout.getHeight();
    }

    /**
     * The typeface always comes from the action's fontName and fontUri. labelDrawable is set only
     * when the action has a label, so it stays null otherwise.
     */
    private void loadResources() {
        this.typeface = FontLoader.loadTypeface(((TextStickerAction) this.action).fontName,
                ((TextStickerAction) this.action).fontUri);
        if (((TextStickerAction) this.action).label != null) {
            this.labelDrawable = TextLabelCatalog.getLabelDrawable(((TextStickerAction) this.action).label);
        }
    }

    /**
     * Layers are drawn in order: label, background paths, stroke, then fill, each painting over
     * the previous one. textPaint is shared between layers, so each layer sets its own color and
     * style.
     */
    @Override
    protected void drawContent(Canvas canvas) {
        if (this.visible) {
            // With an effect applied, nothing is drawn here while the effect has an id.
            if (((TextStickerAction) this.action).effectType != CGESubTitleEffect.EffectType.NONE) {
                if (this.effectId != -1) {
                    return;
                }
            }
            if (this.layout != null) {
                canvas.save();
                // Moves the origin to the layout's top-left corner so the text is centred. For
                // example, a 200x80 layout is drawn from (-100, -40).
                canvas.translate(getOffsetX(), getOffsetY());
                if (this.labelDrawable != null) {
                    // getPadding fills textBounds with the label's own padding. Any side smaller
                    // than its minimum is then raised to that minimum.
                    this.labelDrawable.getPadding(this.textBounds);
                    if (this.textBounds.left < MIN_PADDING_H) {
                        this.textBounds.left = MIN_PADDING_H;
                    }
                    if (this.textBounds.right < MIN_PADDING_H) {
                        this.textBounds.right = MIN_PADDING_H;
                    }
                    if (this.textBounds.top < MIN_PADDING_V) {
                        this.textBounds.top = MIN_PADDING_V;
                    }
                    if (this.textBounds.bottom < MIN_PADDING_V) {
                        this.textBounds.bottom = MIN_PADDING_V;
                    }
                    // The label spans the text plus its padding on every side. For example, with a
                    // 200px-wide layout and 10px side padding, it runs from x = -10 to 210.
                    this.labelDrawable.setBounds(-this.textBounds.left, -this.textBounds.top,
                            this.textBounds.right + getIntrinsicWidth(),
                            this.textBounds.bottom + getIntrinsicHeight());
                    this.labelDrawable.draw(canvas);
                }
                if (hasOutline()) {
                    // The background paths are rebuilt on every draw from the current layout,
                    // backgroundRadius and outlineWidth, using backgroundColor on the shared
                    // paint.
                    this.textPaint.setColor(((TextStickerAction) this.action).backgroundColor);
                    for (Path drawPath : this.outlineRenderer.buildBackgroundPaths(this.layout,
                            ((TextStickerAction) this.action).backgroundRadius, this.outlineWidth)) {
                        canvas.drawPath(drawPath, this.textPaint);
                    }
                }
                if (hasStroke()) {
                    this.textPaint.setColor(((TextStickerAction) this.action).strokeColor);
                    // FILL_AND_STROKE thickens each glyph by the stroke width in strokeColor. The
                    // fill pass later paints the normal glyphs over it, leaving the stroke visible
                    // as a border.
                    this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.textPaint.setStrokeWidth((float) ((TextStickerAction) this.action).strokeWidth);
                    this.layout.draw(canvas);
                }
                if (hasShadow()) {
                    this.textPaint.setShadowLayer(((TextStickerAction) this.action).shadowRadius, ((TextStickerAction)
                                    this.action).shadowOffsetX,
                            ((TextStickerAction) this.action).shadowOffsetY, ((TextStickerAction) this.action)
                                    .shadowColor);
                } else {
                    // The shadow is cleared explicitly because textPaint keeps its shadow layer
                    // from earlier draws.
                    this.textPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                }
                if (hasFill()) {
                    // The style is reset here because the stroke pass leaves FILL_AND_STROKE on
                    // the shared paint.
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setColor(((TextStickerAction) this.action).textColor);
                    this.layout.draw(canvas);
                }
                canvas.restore();
            }
        }
    }

    protected TextStickerAction createTextAction() {
        return new TextStickerAction();
    }

    public void applyAction(TextStickerAction textStickerAction) {
        super.setAction(textStickerAction);
        rebuildLayout();
    }

    private float getOffsetX() {
        // Integer division truncates, so a width of 201 gives -100. A layout with no lines is not
        // shifted horizontally.
        return this.layout.getLineCount() <= 0 ? 0.0f : (float) (-(this.layoutWidth / 2));
    }

    private float getOffsetY() {
        // Float division keeps the half pixel, so a height of 81 gives -40.5.
        return (float) (-this.layoutHeight) / 2.0f;
    }

    private boolean hasShadow() {
        // Both a non-zero color and a positive radius are needed; offsets alone never enable a
        // shadow.
        return (((TextStickerAction) this.action).shadowColor != 0 && ((TextStickerAction) this.action)
                .shadowRadius > 0.0f) ? true
                : false;
    }

    private boolean hasStroke() {
        return (((TextStickerAction) this.action).strokeColor != 0 && ((TextStickerAction) this.action)
                .strokeWidth > 0) ? true
                : false;
    }

    private boolean hasOutline() {
        return ((TextStickerAction) this.action).backgroundColor != 0;
    }

    private boolean hasFill() {
        // A transparent text color or a size of 0 or less skips the fill pass entirely.
        return (((TextStickerAction) this.action).textColor != 0 && ((TextStickerAction) this.action)
                .textSize > 0.0f) ? true
                : false;
    }

    private int getStaticLayoutWidth() {
        return ((TextStickerAction) this.action).staticLayoutWidth;
    }

    private void rebuildLayout() {
        // A negative width skips the rebuild and keeps the previous layout and size. Text size and
        // typeface go on textPaint first because StaticLayout measures with that paint when it is
        // constructed.
        if (getStaticLayoutWidth() >= 0) {
            this.textPaint.setTextSize(((TextStickerAction) this.action).textSize);
            this.textPaint.setTypeface(this.typeface);
            // Wraps the text at the action's staticLayoutWidth using the current alignment,
            // spacing and padding settings.
            this.layout = new StaticLayout(((TextStickerAction) this.action).text, this.textPaint,
                    getStaticLayoutWidth(), ((TextStickerAction) this.action).alignment, this.spacingMultiplier,
                    this.spacingAdd, this.includePadding);
            this.layoutWidth = measureWidth(this.layout);
            this.layoutHeight = measureHeight(this.layout);
            // Runs after the new width and height are stored, so it sees the new intrinsic size.
            resetBounds();
        }
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // Every bounds change rebuilds the layout from the current action.
        rebuildLayout();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.layoutHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.layoutWidth;
    }

    public String getText2() {
        return ((TextStickerAction) this.action).text;
    }

    public void setText2(String text) {
        // The text is stored via emptyIfNull, so a null argument is stored through emptyIfNull.
        // The layout is rebuilt and the listener notified only when the new text differs from the
        // old.
        if (!TextUtils.equals(((TextStickerAction) this.action).text, text)) {
            ((TextStickerAction) this.action).text = StringUtils.emptyIfNull(text);
            rebuildLayout();
            if (this.changeListener != null) {
                this.changeListener.onStickerChanged(this);
            }
        }
    }

    public int getTextColor() {
        return ((TextStickerAction) this.action).textColor;
    }

    public void setTextColor(int color) {
        // Color does not affect measurement, so only a redraw is requested, with no rebuild.
        if (((TextStickerAction) this.action).textColor != color) {
            ((TextStickerAction) this.action).textColor = color;
            invalidateSelf();
            if (this.changeListener != null) {
                this.changeListener.onStickerChanged(this);
            }
        }
    }

    public float getTextSize() {
        return ((TextStickerAction) this.action).textSize;
    }

    public void setTextSize(float size) {
        // Size changes glyph metrics, so the layout is rebuilt before listeners are told.
        if (((TextStickerAction) this.action).textSize != size) {
            ((TextStickerAction) this.action).textSize = size;
            rebuildLayout();
            if (this.changeListener != null) {
                this.changeListener.onStickerChanged(this);
            }
        }
    }

    public Layout.Alignment getAlignment() {
        return ((TextStickerAction) this.action).alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        if (((TextStickerAction) this.action).alignment != alignment) {
            ((TextStickerAction) this.action).alignment = alignment;
            rebuildLayout();
            if (this.changeListener != null) {
                this.changeListener.onStickerChanged(this);
            }
        }
    }

    public int getStrokeWidth() {
        return ((TextStickerAction) this.action).strokeWidth;
    }

    /**
     * Unlike text, color or size changes, stroke and shadow changes do not notify changeListener.
     */
    public void setStrokeWidth(int width) {
        if (((TextStickerAction) this.action).strokeWidth != width) {
            ((TextStickerAction) this.action).strokeWidth = width;
            invalidateSelf();
        }
    }

    public void setShadow(float radius, float offsetX, float offsetY, int color) {
        // If any of the four values differs, all four are overwritten together.
        if (((TextStickerAction) this.action).shadowRadius != radius || ((TextStickerAction) this.action).shadowOffsetX
                != offsetX ||
                ((TextStickerAction) this.action).shadowOffsetY != offsetY || ((TextStickerAction) this.action)
                .shadowColor != color) {
            ((TextStickerAction) this.action).shadowRadius = radius;
            ((TextStickerAction) this.action).shadowOffsetX = offsetX;
            ((TextStickerAction) this.action).shadowOffsetY = offsetY;
            ((TextStickerAction) this.action).shadowColor = color;
            invalidateSelf();
        }
    }

    public int getShadowColor() {
        return ((TextStickerAction) this.action).shadowColor;
    }

    public float getShadowRadius() {
        return ((TextStickerAction) this.action).shadowRadius;
    }

    public float getShadowOffsetX() {
        return ((TextStickerAction) this.action).shadowOffsetX;
    }

    public float getShadowOffsetY() {
        return ((TextStickerAction) this.action).shadowOffsetY;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public void setTypeface(Typeface typeface) {
        // Changes only the drawable's typeface. The action's fontName and fontUri are left as they
        // were, so a drawable built later from the action loads the font named there. The listener
        // is not notified.
        if (this.typeface != typeface) {
            this.typeface = typeface;
            rebuildLayout();
        }
    }

    public String getFontName() {
        return ((TextStickerAction) this.action).fontName;
    }

    public String getFontUri() {
        return ((TextStickerAction) this.action).fontUri;
    }

    public void setFont(String fontName, String fontUri) {
        // Only the name is compared, so a call with the same name but a different URI does
        // nothing.
        if (!TextUtils.equals(((TextStickerAction) this.action).fontName, fontName)) {
            ((TextStickerAction) this.action).fontName = fontName;
            ((TextStickerAction) this.action).fontUri = fontUri;
            this.typeface = FontLoader.loadTypeface(((TextStickerAction) this.action).fontName,
                    ((TextStickerAction) this.action).fontUri);
            rebuildLayout();
            if (this.changeListener != null) {
                this.changeListener.onStickerChanged(this);
            }
        }
    }

    public CGESubTitleEffect.EffectType getEffectType() {
        return ((TextStickerAction) this.action).effectType;
    }

    public void setEffectType(CGESubTitleEffect.EffectType effectType) {
        // Only a redraw is requested, since drawContent reads the effect type on each draw.
        if (((TextStickerAction) this.action).effectType != effectType) {
            ((TextStickerAction) this.action).effectType = effectType;
            invalidateSelf();
            if (this.changeListener != null) {
                this.changeListener.onStickerChanged(this);
            }
        }
    }

    public int getEffectId() {
        return this.effectId;
    }

    public int getSavedEffectId() {
        return this.savedEffectId;
    }

    /**
     * -1 means no subtitle effect. While an effect is set, drawContent draws nothing if an id is
     * present.
     */
    public void setEffectId(int id) {
        // Redraws only on a real change; drawContent checks this id whenever an effect type is
        // set.
        if (this.effectId != id) {
            this.effectId = id;
            invalidateSelf();
        }
    }

    public void restoreEffectId() {
        // Acts only after saveAndClearOverride has set the override; the saved id is put back
        // through setEffectId.
        if (this.overrideActive) {
            this.overrideActive = false;
            setEffectId(this.savedEffectId);
        }
    }

    /**
     * Saves only once, and only when an effect id is set. A second call before restoreEffectId
     * does nothing, and so does a second restore.
     */
    public void saveAndClearOverride() {
        if (!this.overrideActive && this.effectId != -1) {
            this.overrideActive = true;
            // The id is saved before it is cleared to -1, so restoreEffectId can return to it.
            this.savedEffectId = this.effectId;
            setEffectId(-1);
        }
    }

    public boolean isOverrideActive() {
        return this.overrideActive;
    }

    public boolean isIncludePadding() {
        return this.includePadding;
    }

    public void setIncludePadding(boolean includePadding) {
        if (this.includePadding != includePadding) {
            this.includePadding = includePadding;
            rebuildLayout();
        }
    }

    public float getSpacingAdd() {
        return this.spacingAdd;
    }

    public void setSpacingAdd(float spacingAdd) {
        if (this.spacingAdd != spacingAdd) {
            this.spacingAdd = spacingAdd;
            rebuildLayout();
        }
    }

    public float getSpacingMultiplier() {
        return this.spacingMultiplier;
    }

    public void setSpacingMultiplier(float spacingMultiplier) {
        if (this.spacingMultiplier != spacingMultiplier) {
            this.spacingMultiplier = spacingMultiplier;
            rebuildLayout();
        }
    }

    public void setStaticLayoutWidth(int width) {
        // A negative width is stored, but rebuildLayout then skips it, so the previous layout and
        // size stay in use.
        if (((TextStickerAction) this.action).staticLayoutWidth != width) {
            ((TextStickerAction) this.action).staticLayoutWidth = width;
            rebuildLayout();
        }
    }

    public TextLabel getLabel() {
        return ((TextStickerAction) this.action).label;
    }

    public void setLabel(TextLabel textLabel) {
        // The action keeps textLabel.copy(), while the drawable comes from the argument itself.
        // Neither path rebuilds the layout or notifies the listener.
        if (!Objects.equals(((TextStickerAction) this.action).label, textLabel)) {
            if (textLabel == null) {
                ((TextStickerAction) this.action).label = null;
                this.labelDrawable = null;
            } else {
                ((TextStickerAction) this.action).label = textLabel.copy();
                this.labelDrawable = TextLabelCatalog.getLabelDrawable(textLabel);
            }
            invalidateSelf();
        }
    }

    @Override
    public void setAnchor(double x, double y) {
        // Moving the anchor notifies the listener, so position changes reach it as well as text
        // changes.
        super.setAnchor(x, y);
        if (this.changeListener != null) {
            this.changeListener.onStickerChanged(this);
        }
    }

    public void setListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // While selected, the superclass test alone decides. Otherwise the point must also land
        // inside a text background shape.
        return super.containsPoint(x, y) && (this.selected || hitTestText(x, y));
    }

    // Tests the point, mapped into local coordinates, against the text background shapes.
    private boolean hitTestText(float x, float y) {
        // No layout, or a layout with no lines, never counts as a hit.
        if (this.layout == null || this.layout.getLineCount() <= 0) {
            return false;
        }
        List<Path> paths = this.outlineRenderer.buildBackgroundPaths(this.layout,
                ((TextStickerAction) this.action).backgroundRadius, this.outlineWidth);
        Path path = new Path();
        for (Path addPath : paths) {
            path.addPath(addPath);
        }
        // Each hit test rebuilds the background paths and merges them into one Path.
        // Region.setPath clips that path to the layout rectangle, so any part outside it cannot be
        // hit.
        Region region = new Region(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        region.setPath(path, region);
        float[] point = new float[]{x, y};
        mapToLocal(point);
        // The mapped point is truncated to int before the region lookup.
        return region.contains((int) point[0], (int) point[1]);
    }

    @Override
    public boolean onTouchDown(MotionEvent motionEvent) {
        // Records the effect type in force when the gesture starts.
        this.savedEffectType = ((TextStickerAction) this.action).effectType;
        return super.onTouchDown(motionEvent);
    }

    @Override
    public void onTouchMove(MotionEvent motionEvent) {
        super.onTouchMove(motionEvent);
        if (this.savedEffectType != null) {
            // setEffectType returns early when nothing changed, so this acts only if the effect
            // type changed during the gesture; it then puts the recorded type back and notifies
            // the listener.
            setEffectType(this.savedEffectType);
        }
    }

    @Override
    public void onTouchUp(MotionEvent motionEvent) {
        super.onTouchUp(motionEvent);
        if (this.savedEffectType != null) {
            setEffectType(this.savedEffectType);
        }
    }

    public interface ChangeListener {
        /**
         * The default does nothing, so a listener can be supplied without overriding anything.
         */
        default void onStickerChanged(StickerDrawable drawable) {}
    }
}
