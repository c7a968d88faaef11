package com.dalrario.kwik.mvedit.media;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/** An MV export's start and end (success, cancel or failure) in the client log, as task entries. */
final class ExportLogger {
    private ExportLogger() {
    }

    static void logStart(String path, String sessionId, EditorSdk2.VideoEditorProject project) {
        log("START", path, sessionId, project, null);
    }

    static void logSuccess(String path, String sessionId, EditorSdk2.VideoEditorProject project) {
        log("SUCCESS", path, sessionId, project, null);
    }

    static void logCancel(String path, String sessionId, EditorSdk2.VideoEditorProject project) {
        log("CANCEL", path, sessionId, project, null);
    }

    static void logFail(String path, String sessionId, EditorSdk2.VideoEditorProject project, Throwable error) {
        log("FAIL", path, sessionId, project, error);
    }

    private static void log(String status, String path, String sessionId,
            EditorSdk2.VideoEditorProject project, Throwable error) {
        ClickLogBuilder.task().setAction("EXPORT_MV_" + status).setParams(LogBuilder.create()
                .put("path", path)
                .put("session_id", sessionId)
                .put("duration", EditorSdk2Utils.getComputedDuration(project))
                .put("error", error == null ? null : String.valueOf(error))
                .build().toString()).log();
    }
}
