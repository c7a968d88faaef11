/*
 * Builds an EditProjectInfo for a media file by reading its size and duration through MediaUtils.
 * It adds a client string describing the current user and device, and a page name made from the
 * media type.
 */
package com.dalrario.kwik.module.impl.publish.builder;

import android.os.Build;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.MediaSize;
import com.dalrario.util.MediaUtils;

import java.io.IOException;

public final class PublishParamsFactory {

    public static EditProjectInfo createPublishParams(String filepath, String mediaType) throws IOException {
        MediaSize resolution;

        resolution = MediaUtils.getMediaSize(filepath);
        EditProjectInfo editProjectInfo = new EditProjectInfo();
        editProjectInfo.originWidth = resolution.width;
        editProjectInfo.originHeight = resolution.height;
        editProjectInfo.originDuration = MediaUtils.getMediaDuration(filepath);
        editProjectInfo.meta = buildUserAgent(Me.getInstance().getUserId());
        // Plain concatenation with no separator, so a media type of "video" gives "previewvideo".
        editProjectInfo.fromPage = "preview" + mediaType;

        return editProjectInfo;
    }

    private static String buildUserAgent(String userId) {
        // Yields the client tag, a space, then bracketed groups: user id, manufacturer|model, OS
        // release|SDK level, device name and a fixed string, e.g. "tag
        // [42][maker|model][release|sdk][device][...]".
        return new StringBuilder()
                .append(AppConfig.getClientTag())
                .append(" ")
                .append("[").append(userId).append("]")
                .append("[").append(Build.MANUFACTURER).append("|").append(Build.MODEL).append("]")
                .append("[").append(Build.VERSION.RELEASE).append("|").append(Build.VERSION.SDK_INT).append("]")
                .append("[").append(Build.DEVICE).append("]")
                .append("[").append("2.8.0.1000656").append("]")
                .toString();
    }
}
