/*
 * Maps timeline times in seconds onto a trimmed clip and back. clampTime shifts a time by the
 * clip's start, which is stored in milliseconds, and bounds it to the clip's length. With no clip
 * it bounds the time to the project's computed duration instead. toSourceTime adds the clip start
 * back.
 */
package com.dalrario.kwik.media.edit;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class ClipTimeUtils {
    public static double clampTimeToClip(double time, EditorSdk2.VideoEditorProject project, VideoClipResult clip) {
        return clampTime(time, project, clip, true, true);
    }

    /**
     * clampEnd and clampStart each switch off one bound by widening it to plus or minus
     * Double.MAX_VALUE. Example: a clip from 2000 to 7000 ms and a time of 9 give 9 − 2 = 7, which
     * is capped to 5.
     */
    public static double clampTime(double time, EditorSdk2.VideoEditorProject project, VideoClipResult clip, boolean clampEnd, boolean clampStart) {
        if (clip != null) {
            double origin = DoubleTimeUnit.MILLISECONDS.toSeconds(clip.startTime);
            double duration = DoubleTimeUnit.MILLISECONDS.toSeconds(clip.endTime) - origin;
            time -= origin;
            time = Math.max(time, clampStart ? 0 : -Double.MAX_VALUE);
            time = Math.min(time, clampEnd ? duration : Double.MAX_VALUE);
            return time;
        } else {
            double duration = EditorSdk2Utils.getComputedDuration(project);
            time = Math.max(time, clampStart ? 0 : -Double.MAX_VALUE);
            time = Math.min(time, clampEnd ? duration : Double.MAX_VALUE);
            return time;
        }
    }

    /**
     * A null clip means no offset, so the time is returned unchanged.
     */
    public static double toSourceTime(double time, VideoClipResult clip) {
        if (clip == null) {
            return time;
        }
        double origin = DoubleTimeUnit.MILLISECONDS.toSeconds(clip.startTime);
        return time + origin;
    }
}
