/*
 * Converts a MosaicAction into a MosaicDrawable for editing, or into an l.a_2 effect object,
 * optionally shifted into a clipped segment's own timeline.
 */
package com.dalrario.kwik.mosaic;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.clipkit.l;

public final class MosaicUtils {
    public static MosaicDrawable createMosaicDrawable(MosaicAction action, int width, int height) {
        // A null action yields null rather than a drawable.
        if (action == null) {
            return null;
        }
        return new MosaicDrawable(width, height, action);
    }

    public static l.a_2 toClipEffect(MosaicAction action, VideoClipResult clipTime) {
        double startTime;
        double endTime;
        // With a clip, times move into the segment's own timeline. Example: a 2000-7000 ms clip is
        // 2.0-7.0 s with length 5.0; an action at 3.0-4.5 s becomes 1.0-2.5 s, with both ends
        // clamped to 0..5.0.
        if (clipTime != null) {
            double segStartTime = DoubleTimeUnit.MILLISECONDS.toSeconds(clipTime.startTime);
            double segEndTime = DoubleTimeUnit.MILLISECONDS.toSeconds(clipTime.endTime);
            // An action that starts at or after the segment end produces no effect.
            if (segEndTime <= action.startTime) {
                return null;
            }
            double segmentDuration = segEndTime - segStartTime;
            startTime = Math.min(Math.max(action.startTime - segStartTime, 0.0d), segmentDuration);
            endTime = Math.min(Math.max(action.endTime - segStartTime, 0.0d), segmentDuration);
            // Both ends clamped to 0 means the action ended before the segment began, for example
            // 0.5-1.5 s against a segment start of 2.0 s.
            if (startTime <= 0.0d && endTime <= 0.0d) {
                return null;
            }
        } else {
            startTime = action.startTime;
            endTime = action.endTime;
        }
        // The start moves 0.1 s earlier unless it is 0, so it never goes negative, and the length
        // runs 0.1 s past the end: 1.0-2.5 gives start 0.9 and length 1.7.
        double adjustedStart = startTime - (startTime > 0.0d ? 0.1d : 0.0d);
        l.a_2 effect = new l.a_2();
        effect.a = action.id;
        effect.c = adjustedStart;
        effect.d = (endTime + 0.1d) - adjustedStart;
        l.b_2 region = new l.b_2();
        // Region edges are the center minus or plus half the size, in the same screen-fraction
        // units as the action.
        region.a = action.centerX - (action.mosaicWidth / 2.0f);
        region.c = action.centerX + (action.mosaicWidth / 2.0f);
        region.b = action.centerY - (action.mosaicHeight / 2.0f);
        region.d = action.centerY + (action.mosaicHeight / 2.0f);
        effect.b = region;
        return effect;
    }
}
