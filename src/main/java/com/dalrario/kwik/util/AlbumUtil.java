/*
 * Builds album lists for a media picker by running a MediaScanner request over fixed folder maps
 * and turning each scan result into an Album. getVideoFolders and getImageFolders supply maps from
 * display name to path, and loadVideoAlbums and loadImageAlbums feed those maps into a scan
 * request. toAlbums then maps the emitted raw list, translating scan type codes into album type
 * codes. The two fixed "all" albums use the same album codes, 0 for video and 1 for photo, with a
 * null path.
 */
package com.dalrario.kwik.util;

import android.os.Environment;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.media.MediaSources;
import com.dalrario.kwik.model.Album;
import com.dalrario.util.MediaScanner;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AlbumUtil {

    /**
     * Uses a null path and type 0, which is the same album type toAlbums gives to video folder
     * scans, so this album can sit in one list with the scanned video albums.
     */
    public static Album allVideosAlbum() {
        return new Album(ResourceUtils.getString(R.string.all_videos), null, 0);
    }

    public static Album allPhotosAlbum() {
        return new Album(ResourceUtils.getString(R.string.all_photos), null, 1);
    }

    public static Map<String, String> getVideoFolders() {
        // LinkedHashMap keeps insertion order, so the app's own folder is always iterated before
        // the WhatsApp entry.
        Map<String, String> folders = new LinkedHashMap<>();
        String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        folders.put(ResourceUtils.getString(R.string.kwai_go_app_name), AppStorage.getVideoDir().getAbsolutePath());
        // The video map and the image map point this entry at the same WhatsApp root; only the key
        // differs between them.
        folders.put("WhatsApp Video", sdRoot + "/WhatsApp");
        return folders;
    }

    public static Map<String, String> getImageFolders() {
        Map<String, String> folders = new LinkedHashMap<>();
        String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        folders.put(ResourceUtils.getString(R.string.kwai_go_app_name), AppStorage.getImageDir().getAbsolutePath());
        folders.put("WhatsApp Image", sdRoot + "/WhatsApp");
        return folders;
    }

    public static List<Album> toAlbums(List<MediaScanner.ScanResult> rawList) {
        // A null input returns null rather than an empty list, while an empty input gives an empty
        // list.
        if (rawList == null) {
            return null;
        }

        List<Album> result = new ArrayList<>();
        for (MediaScanner.ScanResult rawItem : rawList) {
            // Video folder scans (3) give video albums (0), image folder scans (4) photo albums (1)
            int type = 2;
            // Any other scan type keeps the default 2; for example, a raw type of 5 yields an
            // album of type 2.
            switch (rawItem.type) {
                case 3:
                    type = 0;
                    break;
                case 4:
                    type = 1;
                    break;
            }
            Album album = new Album(rawItem.name, rawItem.path, type);
            album.setCoverPath(rawItem.coverPath);
            album.setSortIndex(rawItem.sortIndex);
            result.add(album);
        }
        return result;
    }

    /**
     * Scan type 3 is the code toAlbums maps to video albums. The pattern goes to pattern() here,
     * whereas the image variant passes it to namePattern().
     */
    public static Observable<List<Album>> loadVideoAlbums(Pattern pattern) {
        return new MediaScanner.ScanRequest()
                .context(AppContext.get())
                .type(3)
                .pattern(pattern)
                .folders(getVideoFolders())
                .videoSource(MediaSources::videoSource)
                .allTitle(ResourceUtils.getString(R.string.all_videos))
                .build()
                .scan()
                .map(AlbumUtil::toAlbums);
    }

    /**
     * Scan type 4 is the code toAlbums maps to photo albums (type 1), and the "all" title matches
     * allPhotosAlbum.
     */
    public static Observable<List<Album>> loadImageAlbums(Pattern pattern) {
        return new MediaScanner.ScanRequest()
                .context(AppContext.get())
                .type(4)
                .namePattern(pattern)
                .folders(getImageFolders())
                .imageSource(MediaSources::imageSource)
                .allTitle(ResourceUtils.getString(R.string.all_photos))
                .build()
                .scan()
                .map(AlbumUtil::toAlbums);
    }
}
