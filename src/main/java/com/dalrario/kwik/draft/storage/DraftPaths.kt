/*
 * Computes every file location of a draft from its id under the draft root, without touching the
 * disk. Each draft directory holds info.dat, version.dat, cover.png, project.dat, cache, temp and
 * two marker files. It also holds one subdirectory per editor (record, video_edit, mv_edit,
 * poster, publish, move_edit), each with its own info.dat and medias dir. DraftManager uses these
 * paths for validation, migration and media mapping. The name checks at the end let it spare
 * mapping and version files when it prunes media.
 */
package com.dalrario.kwik.draft.storage

import android.text.TextUtils
import com.dalrario.kwik.AppStorage
import java.io.File

object DraftPaths {

    @JvmStatic
    fun getDraftDir(draftId: String): File {
        // The id is used as given as a child name, so "1700000000000" resolves to
        // draftRoot/1700000000000; the root is read from AppStorage again on each call.
        return File(AppStorage.getDraftRootDir(), draftId)
    }

    @JvmStatic
    fun getInfoFile(draftId: String): File {
        // The same info.dat name is reused in each editor subdirectory; isDraftValid requires this
        // top-level one and loadDraft parses it.
        return File(getDraftDir(draftId), "info.dat")
    }

    @JvmStatic
    fun getVersionFile(draftId: String): File {
        // Holds the version string that isDraftValid checks and that createDraft and migrateDrafts
        // write.
        return File(getDraftDir(draftId), "version.dat")
    }

    @JvmStatic
    fun getRecordDir(draftId: String): File {
        return File(getDraftDir(draftId), "record")
    }

    @JvmStatic
    fun getRecordInfoFile(draftId: String): File {
        return File(getRecordDir(draftId), "info.dat")
    }

    @JvmStatic
    fun getRecordMediasDir(draftId: String): File {
        return File(getRecordDir(draftId), "medias")
    }

    @JvmStatic
    fun getRecordMappingFile(draftId: String): File {
        // Mapping files sit inside the medias dir, where deleteUnlistedMedia keeps them by name
        // while pruning.
        return File(getRecordMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun getVideoEditDir(draftId: String): File {
        return File(getDraftDir(draftId), "video_edit")
    }

    @JvmStatic
    fun getVideoEditInfoFile(draftId: String): File {
        return File(getVideoEditDir(draftId), "info.dat")
    }

    @JvmStatic
    fun getVideoEditMediasDir(draftId: String): File {
        return File(getVideoEditDir(draftId), "medias")
    }

    @JvmStatic
    fun getVideoEditMappingFile(draftId: String): File {
        return File(getVideoEditMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun getMvEditDir(draftId: String): File {
        return File(getDraftDir(draftId), "mv_edit")
    }

    @JvmStatic
    fun getMvEditInfoFile(draftId: String): File {
        return File(getMvEditDir(draftId), "info.dat")
    }

    @JvmStatic
    fun getMvEditMediasDir(draftId: String): File {
        return File(getMvEditDir(draftId), "medias")
    }

    @JvmStatic
    fun getMvEditMappingFile(draftId: String): File {
        return File(getMvEditMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun getPosterDir(draftId: String): File {
        return File(getDraftDir(draftId), "poster")
    }

    @JvmStatic
    fun getPosterInfoFile(draftId: String): File {
        return File(getPosterDir(draftId), "info.dat")
    }

    @JvmStatic
    fun getPosterMediasDir(draftId: String): File {
        return File(getPosterDir(draftId), "medias")
    }

    @JvmStatic
    fun getPosterMappingFile(draftId: String): File {
        return File(getPosterMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun getPublishDir(draftId: String): File {
        return File(getDraftDir(draftId), "publish")
    }

    @JvmStatic
    fun getPublishInfoFile(draftId: String): File {
        // Its existence is one of the conditions in isDraftValid.
        return File(getPublishDir(draftId), "info.dat")
    }

    @JvmStatic
    fun getPublishMediasDir(draftId: String): File {
        return File(getPublishDir(draftId), "medias")
    }

    @JvmStatic
    fun getPublishMappingFile(draftId: String): File {
        return File(getPublishMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun getMoveEditDir(draftId: String): File {
        return File(getDraftDir(draftId), "move_edit")
    }

    @JvmStatic
    fun getMoveEditInfoFile(draftId: String): File {
        return File(getMoveEditDir(draftId), "info.dat")
    }

    @JvmStatic
    fun getMoveEditMediasDir(draftId: String): File {
        return File(getMoveEditDir(draftId), "medias")
    }

    @JvmStatic
    fun getMoveEditMappingFile(draftId: String): File {
        // Unlike the other editors, this mapping file sits directly in move_edit, not in its
        // medias dir.
        return File(getMoveEditDir(draftId), "mapping.dat")
    }

    /** The draft's own copy of a project an editor exported. */
    @JvmStatic
    fun getProjectFile(draftId: String): File {
        return File(getDraftDir(draftId), "project.dat")
    }

    /** Scratch files of a draft, dropped when it is loaded again. */
    @JvmStatic
    fun getCacheDir(draftId: String): File {
        return File(getDraftDir(draftId), "cache")
    }

    @JvmStatic
    fun getTempDir(draftId: String): File {
        return File(getDraftDir(draftId), "temp")
    }

    @JvmStatic
    fun getCoverFile(draftId: String): File {
        // migrateDrafts keeps this file when it clears out a legacy draft.
        return File(getDraftDir(draftId), "cover.png")
    }

    @JvmStatic
    fun getInvalidMarkerFile(draftId: String): File {
        // Only the file's presence matters: isDraftValid fails while it exists.
        return File(getDraftDir(draftId), ".invalid_draft")
    }

    @JvmStatic
    fun getCompatibleMarkerFile(draftId: String): File {
        // Created by migrateDrafts on each draft it converts.
        return File(getDraftDir(draftId), ".compatible_draft")
    }

    @JvmStatic
    fun isMappingFile(file: File): Boolean {
        // Matches by name alone, so a mapping.dat in any directory counts.
        return TextUtils.equals(file.name, "mapping.dat")
    }

    @JvmStatic
    fun isVersionFile(file: File): Boolean {
        // Also matches by name only; deleteUnlistedMedia uses this check and isMappingFile to
        // spare these files.
        return TextUtils.equals(file.name, "version.dat")
    }
}
