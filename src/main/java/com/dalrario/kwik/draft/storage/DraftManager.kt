/*
 * Keeps draft directories under the draft root, one per id, and takes every location from
 * DraftPaths. Validity is decided from files alone: a readable version string that passes the
 * version rules, info and publish info files present, and no invalid marker. Drafts that fail are
 * deleted on a background thread and a DraftRemovedEvent is posted. Loading walks directories in
 * descending name order, validates each one, then parses info.dat with Gson and deletes drafts
 * that cannot be parsed. Media mapping copies original media into a draft's medias dir and records
 * origin-to-copy pairs in a mapping file, which restoreMedias uses to copy back originals that
 * have gone missing.
 */
package com.dalrario.kwik.draft.storage

import android.text.TextUtils
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.dalrario.kwik.AppConfig
import com.dalrario.kwik.AppStorage
import com.dalrario.kwik.ErrorReporter
import com.dalrario.kwik.draft.event.DraftRemovedEvent
import com.dalrario.kwik.draft.model.Draft
import com.dalrario.kwik.draft.model.DraftMediaMapping
import com.dalrario.kwik.json.JsonHelper
import com.dalrario.util.CollectionUtils
import com.dalrario.util.ThreadPools
import com.dalrario.util.file.FileUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Comparator

object DraftManager {

    private const val TAG = "DraftManager"

    /**
     * Lowest version string that isDraftValid accepts; debug and release builds compare against
     * different values.
     */
    private val VERSION: String = if (AppConfig.isDebug) {
        "2.6.4.1000490"
    } else {
        "2.6.3.1000490"
    }

    /**
     * Version strings accepted even though they sort below VERSION; they must match exactly.
     */
    private val SUPPORTED_VERSIONS: Array<String> = if (AppConfig.isDebug) {
        arrayOf("2.5.1.1000352")
    } else {
        arrayOf("2.5.0.1000130", "2.5.0.1000131", "2.5.0.1000132", "2.5.0.1000133",
                "2.5.1.1000152", "2.5.1.1000153")
    }

    @JvmStatic
    fun createDraft(): String {
        // The id is the creation time in milliseconds, so directory names sort by age; two calls
        // in the same millisecond return the same id and share one directory.
        val draftId = System.currentTimeMillis().toString()
        val draftDir = DraftPaths.getDraftDir(draftId)
        if (!draftDir.exists()) {
            draftDir.mkdirs()
        }
        // Without this file isDraftValid rejects the draft; the string compares above either
        // VERSION value, e.g. "2.6.3.1000490" < "2.8.0.1000656", but the draft stays invalid until
        // info.dat and publish/info.dat exist.
        FileUtils.writeString(DraftPaths.getVersionFile(draftId), "2.8.0.1000656")
        return draftId
    }

    @JvmStatic
    fun removeDraft(draftId: String) {
        Log.i(TAG, "removeDraft")
        // The event is posted only after the delete call returns, so subscribers are told once the
        // directory removal has been attempted.
        FileUtils.delete(DraftPaths.getDraftDir(draftId))
        EventBus.getDefault().post(DraftRemovedEvent(draftId))
    }

    @JvmStatic
    fun markInvalid(draftId: String) {
        try {
            // The marker's presence alone makes isDraftValid fail, so the next discardIfInvalid or
            // loadLatestDraft pass deletes the draft; a failure to create the marker is reported,
            // not thrown.
            DraftPaths.getInvalidMarkerFile(draftId).createNewFile()
        } catch (e: IOException) {
            ErrorReporter.report(e)
        }
    }

    @JvmStatic
    fun discardIfInvalid(draftId: String): Boolean {
        val valid = isDraftValid(draftId)

        Log.i(TAG, "removeDraft = $valid")

        if (!valid) {
            // Deletion runs on the background pool and this method does not wait for it, so the
            // directory may still exist when false is returned.
            ThreadPools.background.submit(Runnable { removeDraft(draftId) })
        }
        return valid
    }

    @JvmStatic
    private fun isDraftValid(draftId: String): Boolean {
        // 必须有版本号文件
        if (TextUtils.isEmpty(draftId)) {
            return false
        }
        if (!DraftPaths.getVersionFile(draftId).exists()) {
            return false
        }
        val version = FileUtils.readString(DraftPaths.getVersionFile(draftId))
        if (TextUtils.isEmpty(version)) {
            return false
        }
        // Versions not older than VERSION, or explicitly listed ones, are accepted
        val versionLegal = VERSION.compareTo(version) <= 0 || version in SUPPORTED_VERSIONS
        // Besides the version check, info.dat and publish/info.dat must exist and the invalid
        // marker must be absent; the version check is plain String.compareTo, character by
        // character, so "2.6.3.1000490" against "2.8.0.1000656" gives a negative result and the
        // draft passes.
        return (versionLegal
                && DraftPaths.getVersionFile(draftId).exists()
                && DraftPaths.getInfoFile(draftId).exists()
                && DraftPaths.getPublishInfoFile(draftId).exists()
                && !DraftPaths.getInvalidMarkerFile(draftId).exists())
    }

    // Returns true as soon as one draft passes the validity check
    @JvmStatic
    fun hasInvalidDrafts(): Boolean {
        val files = AppStorage.getDraftRootDir().listFiles()
        if (CollectionUtils.isEmpty(files)) {
            return false
        }
        // Each name goes through discardIfInvalid, so invalid drafts met before the first valid
        // one are queued for deletion; names after that one are not checked.
        for (file in files) {
            val draftId = file.name
            val valid = discardIfInvalid(draftId)
            if (valid) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun loadDraft(draftId: String): Draft? {
        return try {
            // Only IOException is caught here; a Gson parse failure reaches the caller, and
            // loadLatestDraft handles it by removing the draft.
            JsonHelper.GSON.fromJson(FileUtils.readString(DraftPaths.getInfoFile(draftId)), Draft::class.java)
        } catch (e: IOException) {
            ErrorReporter.report(e)
            null
        }
    }

    @JvmStatic
    fun loadLatestDraft(): Draft? {
        val files = AppStorage.getDraftRootDir().listFiles()
        if (CollectionUtils.isEmpty(files)) {
            return null
        }
        // Descending name order puts the newest millisecond id first when names have equal length,
        // e.g. "1700000000001" before "1700000000000".
        Arrays.sort(files, ReverseNameComparator)
        for (file in files) {
            val draftId = file.name
            // Invalid drafts are skipped because discardIfInvalid has already queued their
            // removal.
            if (!discardIfInvalid(draftId)) {
                continue
            }
            try {
                val draft = loadDraft(draftId)
                if (draft != null) {
                    return draft
                }
                // A draft whose info.dat parses to null is deleted synchronously, and the search
                // moves on to the next older one.
                removeDraft(draftId)
            } catch (e: Exception) {
                ErrorReporter.report(e)
                removeDraft(draftId)
            }
        }
        return null
    }

    @JvmStatic
    fun saveMappings(mappingFile: File, draftMediasDir: File, originMediaPaths: List<String>) {
        try {
            // An empty or null list returns at once, without writing the mapping file or pruning
            // the directory.
            if (CollectionUtils.isEmpty(originMediaPaths)) {
                return
            }
            val draftMediaNames = ArrayList<String>()
            val mappings = ArrayList<DraftMediaMapping>()
            for (originMediaPath in originMediaPaths) {
                if (TextUtils.isEmpty(originMediaPath)) {
                    // Any bad path aborts the whole save, and the catch below turns it into a
                    // RuntimeException; the mapping file keeps its old content because it is
                    // written only after the loop.
                    throw RuntimeException("origin media path can't be null")
                }
                val originMediaFile = File(originMediaPath)
                if (!originMediaFile.exists()) {
                    throw RuntimeException("origin media path must exist")
                }
                // Copies are named by the origin's file name only, so two origins with the same
                // name map to one copy, and the later one reuses it.
                val draftMediaFile = File(draftMediasDir, originMediaFile.name)
                draftMediaNames.add(draftMediaFile.name)
                // An existing non-empty copy is reused without copying again; an empty or missing
                // one is deleted and copied afresh.
                if (draftMediaFile.exists() && draftMediaFile.length() > 0) {
                    mappings.add(DraftMediaMapping(originMediaFile.absolutePath,
                            draftMediaFile.absolutePath))
                } else {
                    FileUtils.delete(draftMediaFile)
                    FileUtils.copyFile(originMediaFile, draftMediaFile)
                    mappings.add(DraftMediaMapping(originMediaFile.absolutePath,
                            draftMediaFile.absolutePath))
                }
            }
            // Stored as a JSON list of absolute origin and draft path pairs, which restoreMedias
            // reads back.
            FileUtils.writeString(mappingFile, JsonHelper.GSON.toJson(mappings))

            // 删除多余文件
            deleteUnlistedMedia(draftMediasDir, draftMediaNames)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    private fun deleteUnlistedMedia(dir: File, names: List<String>) {
        val files = dir.listFiles()
        if (CollectionUtils.isEmpty(files)) {
            return
        }
        for (file in files) {
            // mapping.dat and version.dat are kept by name even though they are not listed,
            // because for most editors the mapping file lives inside this medias dir.
            if (DraftPaths.isMappingFile(file)
                    || DraftPaths.isVersionFile(file)) {
                continue
            }
            if (!names.contains(file.name)) {
                FileUtils.delete(file)
            }
        }
    }

    @JvmStatic
    fun restoreMedias(mappingFile: File) {
        if (!mappingFile.exists()) {
            return
        }
        // The TypeToken lets Gson build a List of DraftMediaMapping instead of a list of untyped
        // maps.
        val mappings = JsonHelper.GSON.fromJson<List<DraftMediaMapping>>(FileUtils.readString(mappingFile), object : TypeToken<List<DraftMediaMapping>>() {

        }.type)
        if (CollectionUtils.isEmpty(mappings)) {
            return
        }
        for (mapping in mappings) {
            val originFile = File(mapping.originPath)
            val draftFile = File(mapping.draftPath)
            // Originals still on disk are left alone; only missing ones are recreated from the
            // draft copy.
            if (originFile.exists()) {
                continue
            }
            FileUtils.copyFile(draftFile, originFile)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun migrateDrafts() {
        val draftRootDir = AppStorage.getDraftRootDir()

        // Every directory that fails isDraftValid is converted in place, including drafts that
        // were only marked invalid.
        for (file in draftRootDir.listFiles()) {
            val name = file.name
            if (!isDraftValid(name)) {
                val infoFile = DraftPaths.getInfoFile(name)
                val coverFile = DraftPaths.getCoverFile(name)
                val legacyInfoFile = File(file, "draft_info.dat")
                // The rename comes before the cleanup loop, so the legacy info survives as
                // info.dat instead of being deleted.
                legacyInfoFile.renameTo(File(file, infoFile.name))
                // Everything except info.dat and cover.png is deleted, including the old version
                // file, the editor subdirectories and any invalid marker.
                for (subFile in file.listFiles()) {
                    if (TextUtils.equals(subFile.name, infoFile.name)) {
                        continue
                    }
                    if (TextUtils.equals(subFile.name, coverFile.name)) {
                        continue
                    }
                    FileUtils.delete(subFile)
                }
                // The marker, the new version string and the empty publish info are written after
                // the cleanup, so the loop cannot delete them.
                DraftPaths.getCompatibleMarkerFile(name).createNewFile()
                FileUtils.writeString(DraftPaths.getVersionFile(name), "2.8.0.1000656")
                FileUtils.writeString(DraftPaths.getPublishInfoFile(name), "")

                Log.i(TAG, "migrate draft = $name")
            }
        }
    }

    @JvmStatic
    fun resolveGdataPath(path: String): String {
        if (path.contains("gdata")) {
            // Everything after the first "gdata" is placed under the app dir, e.g.
            // "/x/gdata/a/b.mp4" becomes appDir/a/b.mp4; paths without "gdata" are returned
            // unchanged.
            val relativePath = path.substringAfter("gdata")
            val realFile = File(AppStorage.getAppDir(), relativePath)
            return realFile.absolutePath
        }
        return path
    }

    private object ReverseNameComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            val name1 = o1.name
            val name2 = o2.name
            // Negating the natural name order sorts names in descending order.
            return -name1.compareTo(name2)
        }
    }
}
