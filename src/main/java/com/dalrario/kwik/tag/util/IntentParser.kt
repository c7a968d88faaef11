/*
 * Rebuilds Music and UgcMusic models from an Intent. Each parser prefers a Parcelable extra;
 * otherwise it derives fields from the Intent's data Uri, using either query parameters or path
 * segments. Each parser returns null when neither source yields a value. Exceptions thrown while
 * building the model are caught, logged and turned into null. isH5Intent reads one query parameter
 * to tell whether the launch came from an h5 source.
 */
package com.dalrario.kwik.tag.util

import android.content.Intent
import android.text.TextUtils
import com.dalrario.kwik.model.Music
import com.dalrario.kwik.model.UgcMusic
import com.dalrario.kwik.tag.R
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.util.music.ClipUtils
import com.dalrario.util.CollectionUtils
import com.dalrario.util.StringUtils

object IntentParser {
    @JvmStatic
    fun parseMusicFromQuery(intent: Intent): Music? {
        // A Parcelable extra under "music" wins outright, and the Uri is read only when that extra
        // is absent.
        val music: Music? = intent.getParcelableExtra("music") as Music?
        if (music != null) {
            return music
        } else {
            val uri = intent.data ?: return null

            val musicUrl = uri.getQueryParameter("musicUrl")
            // A null or an empty musicUrl ends parsing here, before any other parameter is read.
            if (TextUtils.isEmpty(musicUrl)) {
                return null
            } else {
                try {
                    val result = Music()
                    result.url = musicUrl
                    // A missing musicTypeStr becomes an empty string before parsing, and anything
                    // parseMusicType throws lands in the catch below and yields null.
                    result.type = ClipUtils.parseMusicType(StringUtils.emptyIfNull(uri.getQueryParameter("musicTypeStr")))
                    result.id = uri.getQueryParameter("musicId")
                    return result
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return null
            }
        }
    }

    @JvmStatic
    fun parseMusicFromPath(intent: Intent): Music? {
        val music: Music? = intent.getParcelableExtra("music") as Music?
        if (music != null) {
            return music
        } else {
            val uri = intent.data
            if (uri == null) {
                return null
            } else if (CollectionUtils.isEmpty(uri.pathSegments)) {
                return null
            } else {
                val pathSegments = uri.pathSegments

                try {
                    // The last segment is the music id, the one before it the music type
                    val id = pathSegments[pathSegments.size - 1]
                    // With a single path segment the index size - 2 is -1 and the lookup throws,
                    // which the catch turns into null. For the path /x/local/123 the id is 123 and
                    // the type is parsed from local.
                    val type = ClipUtils.parseMusicType(StringUtils.emptyIfNull(pathSegments[pathSegments.size - 2]))
                    return Music().apply {
                        this.id = id
                        this.type = type
                        this.name = ResourceUtils.getString(R.string.kwai_go_app_name)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return null
            }
        }
    }

    @JvmStatic
    fun parseUgcMusic(intent: Intent): UgcMusic? {
        val ugcMusic: UgcMusic? = intent.getParcelableExtra("key_ugc_music") as UgcMusic?
        if (ugcMusic != null) {
            return ugcMusic
        } else {
            val data = intent.data
            if (data == null) {
                return null
            } else if (CollectionUtils.isEmpty(data.pathSegments)) {
                return null
            } else {
                val pathSegments = data.pathSegments

                try {
                    val mUgcMusic = UgcMusic()
                    // The last path segment becomes sourcePhotoId, and photoUrl stays null when
                    // that query parameter is absent.
                    mUgcMusic.sourcePhotoId = pathSegments[pathSegments.size - 1]
                    mUgcMusic.photoUrl = data.getQueryParameter("photoUrl")
                    return mUgcMusic
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
    }

    @JvmStatic
    fun isH5Intent(intent: Intent): Boolean {
        // Null data or a missing ks_from gives null, which is not equal to "h5", so the result is
        // false.
        return "h5" == intent.getData()?.getQueryParameter("ks_from")
    }
}
