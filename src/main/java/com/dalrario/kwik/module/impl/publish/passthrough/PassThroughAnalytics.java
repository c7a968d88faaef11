/*
 * Turns a PassThroughParams into logging and clip-export data: an event with its source and flags,
 * an export object with the current page name and a string map, and a numeric video type chosen
 * first by edit source, then by media type.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.util.StringUtils;
import com.kwai.video.clipkit.d.c;

import java.util.HashMap;

public final class PassThroughAnalytics {
    public static LogBuilder toLogEvent(PassThroughParams logBundle) {
        if (logBundle == null) {
            // A null bundle still yields an event, just with no fields.
            return LogBuilder.create().build();
        } else {
            return LogBuilder.create()
                    .put("source", logBundle.editSource)
                    .put("media_type", logBundle.mediaType)
                    .put("record_source", logBundle.recordSource)
                    .put("shoot_same", logBundle.shootSame)
                    .put("from_mv_library", logBundle.fromMvLibrary)
                    .build();
        }
    }

    public static c toClipExportParams(PassThroughParams logBundle) {
        if (logBundle == null) {
            return null;
        } else {
            c exportParams = new c();
            BaseActivity activity = AppContext.getCurrentActivity();
            exportParams.c = activity != null ? activity.getPageName() : "ClipExport";
            exportParams.d = new HashMap<>();
            exportParams.d.put("source", logBundle.editSource);
            exportParams.d.put("media_type", logBundle.mediaType);
            // The video type is stored as its decimal string, e.g. "4" for a camera source.
            exportParams.d.put("videoType", String.valueOf(videoTypeOf(logBundle)));

            return exportParams;
        }
    }

    public static int videoTypeOf(PassThroughParams logBundle) {

        if (logBundle == null) {
            return 0;
        }

        // Edit source decides first, and media type counts only when it matches none of the four
        // cases. A null field is read as empty, so it lands in default rather than throwing.
        switch (StringUtils.emptyIfNull(logBundle.editSource)) {
            case "camera":
                return 4;
            case "poster":
                return 7;
            case "mv":
                return 5;
            case "move":
                return 2;
            default:
                String mediaType = StringUtils.emptyIfNull(logBundle.mediaType);
                switch (mediaType) {
                    case "image":
                        return 2;
                    case "atlas":
                        return 3;
                }
        }

        // Reached for any other media type, e.g. editSource "album" with mediaType "video" gives
        // 1, while a null bundle gives 0 instead.
        return 1;
    }
}
