/*
 * Builds the form fields that the upload strategies send with their publish requests, all taken
 * from one UploadTask. buildParams first refreshes the task's edit-project info with the file's
 * modification time and duration. It then adds account, caption, tag, cover, encode,
 * frame-interval, sound and music fields, and finally serialises the project info itself. Optional
 * text fields are added only when non-empty, so the server never receives empty values for them.
 * The returned map is read-only, which is why callers copy it into a HashMap before adding their
 * own keys.
 */
package com.dalrario.kwik.publish.upload.params;

import android.text.TextUtils;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.publish.PublishFileMover;
import com.dalrario.kwik.publish.upload.UploadTask;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadParams {
    public static Map<String, String> buildParams(UploadTask task) {
        // Must run first: it changes the task's project info in place, and that same object is
        // later written out as mvparam.
        EditProjectInfo projectInfo = refreshMusic(task);
        ParamMap paramMap = new ParamMap();
        if (Me.getInstance().isLoggedIn()) {
            paramMap.put("kwaigo.api_st", Me.getInstance().getServiceToken());
        }
        if (!TextUtils.isEmpty(task.config.caption)) {
            paramMap.put("caption", task.config.caption);
        }
        if (!TextUtils.isEmpty(task.config.tagName)) {
            paramMap.put("up_tag", task.config.tagName);
        }
        if (!TextUtils.isEmpty(task.config.tagDesc)) {
            paramMap.put("up_tag_desc", task.config.tagDesc);
        }
        if (!TextUtils.isEmpty(task.statusMessage)) {
            paramMap.put("coverKey", task.statusMessage);
        }
        paramMap.put("preid", String.valueOf(task.taskId));
        paramMap.put("encode_config_id", String.valueOf(computeEncodeConfigId(task, projectInfo)));
        paramMap.put("wait", Boolean.TRUE.toString());
        paramMap.put("to_gifshow", Boolean.TRUE.toString());
        paramMap.put("interval", String.valueOf(computeInterval(task)));
        if (task.config.ugcParams != null) {
            paramMap.put("hasUgcSound", String.valueOf(task.config.ugcParams.hasUgcSound));
            if (!TextUtils.isEmpty(task.config.ugcParams.ugcSoundId)) {
                paramMap.put("ugcSoundPhotoId", task.config.ugcParams.ugcSoundId);
            }
        }
        paramMap.put("musicTag", String.valueOf(task.config.music != null));
        String music = buildMusicJson(projectInfo);
        if (!TextUtils.isEmpty(music)) {
            paramMap.put("music", music);
        }
        if (projectInfo != null) {
            paramMap.put("mvparam", JsonHelper.GSON.toJson(projectInfo));
        }
        return paramMap.getParams();
    }

    /**
     * Rounds the frame count divided by 10 up to a whole number. For example, 95 frames gives 9.5
     * and then 10. Any failure reading the file yields 0.
     */
    private static int computeInterval(UploadTask task) {
        try {
            double exactInterval = PublishFileMover.getInstance().getFrameCount(task.config.filePath) / 10.0f;
            return (int) Math.ceil(exactInterval);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A positive id on the task config wins. Otherwise the project info's id is used, and 0 when
     * there is no project info.
     */
    private static long computeEncodeConfigId(UploadTask task, EditProjectInfo projectInfo) {
        long encodeConfigId = 0L;
        if (task.config.encodeConfigId > 0) {
            encodeConfigId = task.config.encodeConfigId;
        } else if (projectInfo != null) {
            encodeConfigId = projectInfo.encodeConfigId;
        }
        return encodeConfigId;
    }

    private static EditProjectInfo refreshMusic(UploadTask task) {
        EditProjectInfo projectInfo = task.config.videoContext;
        if (projectInfo != null) {
            projectInfo.createTime = new File(task.config.filePath).lastModified();
            projectInfo.duration = PublishFileMover.getInstance().getDuration(task.config.filePath);
        }
        return projectInfo;
    }

    /**
     * Puts the record music before the online music, and returns null when neither converts. A
     * null projectInfo also ends in null, because the field access then throws into the catch.
     */
    private static String buildMusicJson(EditProjectInfo projectInfo) {
        try {
            // The second argument becomes the recordType value of each entry.
            MusicInfoJson onlineMusic = new MusicInfoJson(projectInfo.onlineMusic, 2);
            MusicInfoJson localMusic = new MusicInfoJson(projectInfo.recordMusic, 1);
            JSONObject onlineMusicJson = onlineMusic.toJson();
            JSONObject localMusicJson = localMusic.toJson();
            if (onlineMusicJson == null && localMusicJson == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            if (localMusicJson != null) {
                array.put(localMusicJson);
            }
            if (onlineMusicJson != null) {
                array.put(onlineMusicJson);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
