/*
 * Handles music stored on the device: it derives file and lyrics-cache names for a Music, queries
 * the MediaStore audio table, and converts between Music objects and MediaScanner results.
 * buildMusicFileName is the shared key: getMusicFile places it under the app music directory, and
 * the lyrics helpers append ".trcx" and go through DiskCache. findMusicByPath and fromRawList both
 * end in createMusic, which marks results with type 6 and stores durations in seconds. toRawList
 * turns seconds back into milliseconds, and loadAllMusic runs a type 2 scan through fromRawList.
 */
package com.dalrario.kwik.util.music;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.media.MediaSources;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;
import com.dalrario.util.MediaScanner;
import com.dalrario.util.cache.DiskCache;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LocalMusicUtil {
    public static File getMusicFile(Music music) {
        return new File(AppStorage.getMusicDir(), buildMusicFileName(music));
    }

    public static File getLyricsFile(Music music) {
        // getLyricsFile, getLyricsFileName and loadLyrics all use the same name, so they refer to
        // the same cache entry.
        return DiskCache.getFile(buildMusicFileName(music) + ".trcx");
    }

    public static String getLyricsFileName(Music music) {
        return buildMusicFileName(music) + ".trcx";
    }

    public static Lyrics loadLyrics(Music music) {
        return DiskCache.get(getLyricsFileName(music), Lyrics.class);
    }

    public static String buildMusicFileName(Music music) {
        // The name is id, then type, then a fixed suffix, joined by "_._"; for example, id 42 and
        // type 1 give "42_._1_._" followed by the suffix. Changing any part changes where existing
        // music files and lyrics are looked for.
        return music.id + "_._" + music.type + "_._08432hdp2dhfwe322hd90kkdewkd.m4a";
    }

    public static JSONObject toJson(Music music) {
        JSONObject json = new JSONObject();
        // A failing put is only printed, and the returned object keeps the fields that were put
        // before it.
        try {
            json.put("id", music.id);
            json.put("name", music.name);
            json.put("url", music.url);
            json.put("artist", music.artist);
            json.put("type", music.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static boolean hasLocalFile(Music music) {
        return getMusicFile(music).exists();
    }

    public static Cursor queryLocalMusic(boolean isInternal, String selection, String[] selectionArgs) {
        Uri uri = isInternal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            // Rows come back newest first by DATE_MODIFIED, and the projection fixes the columns
            // findMusicByPath reads. Any Throwable is printed and turned into a null return, which
            // callers must handle.
            return AppContext.get().getContentResolver().query(
                    uri,
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.ALBUM_ID,
                            MediaStore.Audio.Media.DURATION
                    },
                    selection,
                    selectionArgs,
                    MediaStore.Audio.Media.DATE_MODIFIED + " desc");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Music findMusicByPath(String path) {
        String id, title, artist, album;
        long albumId, duration;
        // Only the external volume is queried, and rows are matched by exact DATA path.
        Cursor cursor = queryLocalMusic(false, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        if (cursor != null) {
            try {
                // Only the first matching row is used; with no match the method falls through to
                // return null.
                if (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                    title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                    albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));

                    // A negative album id falls back to the per-track albumart URI built from the
                    // row id. A non-negative id such as 5 uses the album-art URI ending in 5. A
                    // negative album id with an empty row id leaves no cover.
                    if (albumId < 0) {
                        if (!TextUtils.isEmpty(id)) {
                            album = "content://media/external/audio/media/" + id + "/albumart";
                        } else {
                            album = null;
                        }
                    } else {
                        album = "content://media/external/audio/albumart/" + albumId;
                    }

                    return createMusic(id, path, title, artist, album, duration);
                }
            } finally {
                // The cursor is closed in finally, including on the return from inside the try.
                cursor.close();
            }
        }
        return null;
    }

    public static Music createMusic(String id, String path, String title, String artist, String cover, long duration) {
        Music music = new Music();
        music.id = id;
        // 6 marks music found on the device
        music.type = 6;
        music.name = title;
        // An empty artist, or one containing "<unknown>", becomes an empty string instead of null.
        music.artist = !TextUtils.isEmpty(artist) && !artist.contains("<unknown>") ? artist : "";
        // Milliseconds are converted to seconds by integer division, so 185999 becomes 185 and the
        // fraction of a second is lost.
        music.duration = duration / 1000;
        music.url = path;
        music.avatarUrl = cover;
        return music;
    }

    public static List<Music> fromRawList(List<MediaScanner.ScanResult> list) {
        if (list == null) {
            return null;
        }

        List<Music> result = new ArrayList<>();
        for (MediaScanner.ScanResult rawItem : list) {
            // A raw result's name becomes the title and its coverPath becomes the cover URL.
            result.add(createMusic(rawItem.id, rawItem.path, rawItem.name, rawItem.artist, rawItem.coverPath, rawItem.duration));
        }
        return result;
    }

    public static List<MediaScanner.ScanResult> toRawList(List<Music> list) {
        if (list == null) {
            return null;
        }

        List<MediaScanner.ScanResult> result = new ArrayList<>();
        for (Music item : list) {
            // Duration goes back to milliseconds (185 becomes 185000, not the original 185999).
            // lastModified is read from the file at url and is 0 when that file does not exist.
            // Every entry gets type 2.
            result.add(new MediaScanner.ScanResult(
                    item.id,
                    item.url,
                    item.name,
                    item.artist,
                    item.avatarUrl,
                    item.duration * 1000,
                    new File(item.url).lastModified(),
                    2));
        }
        return result;
    }

    public static Observable<List<Music>> loadAllMusic() {
        return new MediaScanner.ScanRequest()
                .context(AppContext.get())
                .type(2)
                .audioSource(MediaSources::audioSource)
                .build()
                .scan()
                .map(LocalMusicUtil::fromRawList);
    }

}
