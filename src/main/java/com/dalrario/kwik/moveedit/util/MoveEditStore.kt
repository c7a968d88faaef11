/*
 * Persists a MoveEditModel draft as JSON in a per-draft info file and reads it back. Both
 * directions use the Gson from createGson, so the registered adapters apply the same way on save
 * and load. Before writing the JSON, saveProject records the draft's media files in a mapping file
 * and media directory through DraftManager.
 */
package com.dalrario.kwik.moveedit.util

import android.text.TextUtils
import com.google.gson.Gson
import com.dalrario.kwik.draft.storage.DraftManager
import com.dalrario.kwik.draft.storage.DraftPaths
import com.dalrario.kwik.json.JsonHelper
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.kwik.moveeffect.adapter.MoveEditStepAdapters
import com.dalrario.kwik.util.json.AppTypeAdapterFactory
import com.dalrario.util.file.FileUtils

object MoveEditStore {
    @JvmStatic
    fun loadProject(draftId: String): MoveEditModel {
        val configJson = FileUtils.readString(DraftPaths.getMoveEditInfoFile(draftId))
        // Deserialization needs the same adapters that saveProject used to write the file.
        return createGson().fromJson(configJson, MoveEditModel::class.java)
    }

    @JvmStatic
    fun saveProject(moveEditProject: MoveEditModel, draftId: String) {
        // The mappings cover the video and, when present, the music file; music with an empty
        // musicPath is left out of the list.
        val files = ArrayList<String>()
        // The imagePath is always the first entry.
        files.add(moveEditProject.imagePath)
        val music = moveEditProject.passThroughParams.musicParams
        if (music != null && !TextUtils.isEmpty(music.musicPath)) {
            files.add(music.musicPath)
        }
        DraftManager.saveMappings(DraftPaths.getMoveEditMappingFile(draftId), DraftPaths.getMoveEditMediasDir(draftId), files)
        FileUtils.writeString(DraftPaths.getMoveEditInfoFile(draftId), createGson().toJson(moveEditProject))
    }


    @JvmStatic
    fun createGson(): Gson {
        // newBuilder starts from JsonHelper.GSON's settings and yields a separate Gson, leaving
        // the shared instance unchanged.
        return JsonHelper.GSON.newBuilder()
                .registerTypeAdapterFactory(AppTypeAdapterFactory())
                .registerTypeAdapterFactory(MoveEditStepAdapters.newFactory())
                .create()
    }
}
