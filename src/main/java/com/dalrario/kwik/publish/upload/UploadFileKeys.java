package com.dalrario.kwik.publish.upload;

import android.text.TextUtils;

import com.dalrario.kwik.AppConfig;

import java.io.File;

/**
 * The key has the shape lastModified_suffix_name, e.g. "1234_ab_clip.mp4". A missing file gives
 * lastModified 0, so compute the key before deleting the file.
 */
public final class UploadFileKeys {
    public static String fileKey(UploadTask task) {
        StringBuilder builder = new StringBuilder();
        // last two characters of the id (all of a shorter one), if there is one
        if (!TextUtils.isEmpty(AppConfig.getUserId())) {
            builder.append(AppConfig.getUserId().substring(Math.max(0, AppConfig.getUserId().length() - 2)));
        }

        File file = new File(task.config.filePath);
        return file.lastModified() + "_" + builder.toString() + "_" + file.getName();
    }
}
