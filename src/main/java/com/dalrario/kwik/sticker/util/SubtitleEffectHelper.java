/*
 * Keeps a text sticker's subtitle effect in the SubtitleEffectManager in step with the sticker.
 * applySubtitleEffect builds timing, text style and a video-space transform from the sticker, adds
 * the effect and stores the returned id, or removes the effect when there is no effect type or no
 * text. releaseSubtitleEffect hides the effect and saves the sticker's override state.
 * reapplySubtitleEffect reverses that by restoring the id, showing the effect again and reapplying
 * it.
 */
package com.dalrario.kwik.sticker.util;

import android.text.TextUtils;

import com.dalrario.kwik.media.edit.SubtitleEffectManager;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.clipkit.SubTitleEffectFilter;

import java.util.concurrent.TimeUnit;

import org.wysaid.nativePort.CGESubTitleEffect;

public final class SubtitleEffectHelper {
    private static final long MIN_SUBTITLE_DURATION_MS = TimeUnit.SECONDS.toMillis(1);

    public static void applySubtitleEffect(SubtitleEffectManager mediaEditor, TextStickerDrawable top) {
        if (top.getEffectType() == CGESubTitleEffect.EffectType.NONE || TextUtils.isEmpty(top.getText2())) {
            removeSubtitleEffect(mediaEditor, top);
            return;
        }
        SubTitleEffectFilter.SubTitleParams p = buildSubtitleFilterParams(top, mediaEditor.getClipResult());
        SubTitleEffectFilter.SubTitleTransform m = buildSubtitleTransform(top, mediaEditor.getWidth());
        int effectId;
        // While an override is active the saved id is reused and the sticker's own id is kept;
        // otherwise the id returned by addEffect replaces it, so the next call passes that id back
        // to addEffect.
        if (top.isOverrideActive()) {
            effectId = top.getSavedEffectId();
        } else {
            effectId = top.getEffectId();
        }
        SubTitleEffectFilter f = mediaEditor.getFilter();
        int addedId = mediaEditor.addEffect(effectId, p);
        f.updateTransform(m, addedId);
        if (!top.isOverrideActive()) {
            top.setEffectId(addedId);
        }
    }

    public static void removeSubtitleEffect(SubtitleEffectManager mediaEditor, TextStickerDrawable top) {
        // An id of -1 means no effect is attached, so a second removal does nothing.
        if (top.getEffectId() != -1) {
            mediaEditor.removeEffect(top.getEffectId());
            top.setEffectId(-1);
        }
    }

    public static void reapplySubtitleEffect(SubtitleEffectManager mediaEditor, TextStickerDrawable top) {
        if (top != null) {
            if (top.getEffectType() != CGESubTitleEffect.EffectType.NONE) {
                top.restoreEffectId();
                mediaEditor.showEffect(top.getEffectId());
                applySubtitleEffect(mediaEditor, top);
            }
        }
    }

    public static void releaseSubtitleEffect(SubtitleEffectManager mediaEditor, TextStickerDrawable top) {
        if (top != null) {
            if (top.getEffectType() != CGESubTitleEffect.EffectType.NONE) {
                mediaEditor.hideEffect(top.isOverrideActive() ? top.getSavedEffectId() : top.getEffectId());
                top.saveAndClearOverride();
            }
        }
    }

    private static SubTitleEffectFilter.SubTitleParams buildSubtitleFilterParams(TextStickerDrawable sticker, VideoClipResult result) {
        SubTitleEffectFilter.SubTitleParams p = new SubTitleEffectFilter.SubTitleParams();
        p.text = sticker.getText2();
        p.textColor = "#" + ColorUtils.toHex(sticker.getTextColor());
        p.fontSize = (int) sticker.getTextSize();
        // Alignment is mapped by ordinal, so both enums must declare their constants in the same
        // order.
        p.alignment = SubTitleEffectFilter.TextAlignment.values()[sticker.getAlignment().ordinal()];
        p.bold = false;
        if (!TextUtils.equals(sticker.getFontName(), "sans-serif")) {
            p.fontPath = sticker.getFontUri().replace("file://", "");
        }
        // The getAnchorX and getAnchorY values are used as start and end times in seconds.
        double start = sticker.getAnchorX();
        double end = sticker.getAnchorY();
        if (result != null) {
            // Move the sticker's time range onto the clipped video's timeline
            double resultStart = DoubleTimeUnit.MILLISECONDS.toSeconds(result.startTime);
            double resultEnd = DoubleTimeUnit.MILLISECONDS.toSeconds(result.endTime);
            // Only ranges overlapping the clip are moved: a sticker at 3 to 8 s in a clip of 5000
            // to 10000 ms becomes start -0.05 s and end 3 s, giving startTimeMs -50 and durationMs
            // 3050. Ranges outside the clip keep their original times.
            if (start <= resultEnd && end >= resultStart) {
                start = Math.max(start, resultStart) - resultStart;
                start -= 0.05d;
                end = Math.min(end, resultEnd) - resultStart;
            }
        }
        p.startTimeMs = DoubleTimeUnit.SECONDS.toMillis(start);
        // Durations under one second are raised to 1000 ms, so a 0.4 s range still shows for a
        // full second.
        p.durationMs = Math.max(MIN_SUBTITLE_DURATION_MS, DoubleTimeUnit.SECONDS.toMillis(end - start));
        p.offset = 0.0d;
        p.visible = true;
        p.effectType = sticker.getEffectType();
        return p;
    }

    private static SubTitleEffectFilter.SubTitleTransform buildSubtitleTransform(TextStickerDrawable sticker, int videoWidth) {
        SubTitleEffectFilter.SubTitleTransform m = new SubTitleEffectFilter.SubTitleTransform();
        // Offsets are measured from the centre of the source frame and scaled to the video width:
        // with a 1080-wide source and a 720-wide video the scale is about 0.667, so x = 740 gives
        // dx = 200 and m.x of about 133.3.
        float dx = sticker.getX() - sticker.getSourceWidth() / 2.0F;
        float dy = sticker.getY() - sticker.getSourceHeight() / 2.0F;
        float scale = ((float) videoWidth) / ((float) sticker.getSourceWidth());
        m.x = dx * scale;
        m.y = dy * scale;
        m.scale = sticker.getScale() * scale;
        m.rotation = sticker.getRotation();
        return m;
    }
}
