/*
 * Publish listener that, after a successful publish, moves the uploaded file into the album
 * directory when the upload asked to save it. Only onSuccess is overridden here.
 */
package com.dalrario.kwik.publish.upload;

import com.dalrario.kwik.publish.PublishFileMover;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.util.file.FileExtUtil;
import com.dalrario.util.file.StorageUtils;

import java.io.File;

public final class UploadPublishListener implements PublishManager.PublishListener {
    @Override
    public void onSuccess(PublishTask task) {
        if (!task.params.uploadParams.saveAlbum) {
            return;
        }
        File src = new File(task.params.uploadParams.filePath);
        // The target name joins a prefix, the current time in milliseconds and the source file
        // name, for example "UVlite_<millis>_clip.mp4". The timestamp keeps repeated saves of the
        // same name apart.
        File target = new File(StorageUtils.getAlbumDir(),
            "UVlite_" + System.currentTimeMillis() + "_" + FileExtUtil.getFileName(src.getPath()));
        PublishFileMover.getInstance().move(src, target);
    }
}
