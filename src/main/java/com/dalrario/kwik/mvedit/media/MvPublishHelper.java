/*
 * Prepares publish data from an MV edit state. buildPublishInfo reads size and duration from the
 * editor project and copies template, source and music data into a new EditProjectInfo.
 * applyPassThroughUser sets or clears the UGC params on the state's pass-through params according
 * to the chosen music. The two methods share no state and can be called in either order.
 */
package com.dalrario.kwik.mvedit.media;

import android.text.TextUtils;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.util.UgcParamsFactory;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import org.json.JSONObject;

public final class MvPublishHelper {


    public static EditProjectInfo buildPublishInfo(EditState editState) {
        try {
            EditProjectInfo editProjectInfo = new EditProjectInfo();
            editProjectInfo.originWidth = EditorSdk2Utils.getComputedWidth(editState.project);
            editProjectInfo.originHeight = EditorSdk2Utils.getComputedHeight(editState.project);
            // The computed duration in seconds is converted to milliseconds, and the long cast
            // drops any fraction.
            editProjectInfo.originDuration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(editState.project));
            // Draft edits get "previewdraft"; other edits get "preview" followed by the edit
            // source.
            editProjectInfo.fromPage = "preview" + (TextUtils.isEmpty(editState.draftId) ? editState.passThroughParams.editSource : "draft");
            editProjectInfo.mvTemplateId = editState.template.templateId;

            MusicInfo musicInfo = editState.musicInfo;
            if (musicInfo != null && musicInfo.music != null) {
                editProjectInfo.music = "online_music";
                if (!TextUtils.isEmpty(musicInfo.musicMeta)) {
                    // Stored music metadata takes priority; malformed JSON makes the JSONObject
                    // constructor throw, which lands in the catch below.
                    editProjectInfo.onlineMusic = new JSONObject(musicInfo.musicMeta);
                } else {
                    editProjectInfo.onlineMusic = LocalMusicUtil.toJson(editState.musicInfo.music);
                }
            }
            return editProjectInfo;
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
        // Any failure, even after some fields were set, yields a fresh empty EditProjectInfo
        // instead of the partly filled one.
        return new EditProjectInfo();
    }

    public static void applyPassThroughUser(EditState editState) {
        PassThroughParams passThroughParams = editState.passThroughParams;
        // Mutates the state's params in place. Without music, UGC params are always created; with
        // music, music itself must be non-null, because its type is read unchecked.
        if (editState.musicInfo != null) {
            if (editState.musicInfo.music.type == 6) {
                //ugc音乐
                passThroughParams.ugcParams = UgcParamsFactory.create();
            } else {
                passThroughParams.ugcParams = null;
            }
        } else {
            passThroughParams.ugcParams = UgcParamsFactory.create();
        }
    }
}
