/*
 * Converts between MediaScanner scan results and Media objects, and runs scans that return Media
 * lists. loadImageMedia and loadVideoMedia reuse AlbumUtil's folder maps and restrict the scan to
 * a root directory, while loadAllMedia scans images and videos together. Every load maps its
 * result through fromRawList. The two converters translate type codes in opposite directions: a
 * scanned video 0 becomes Media type 1, and toRawList writes 1 for images and 0 for everything
 * else.
 */
package com.dalrario.kwik.util;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.media.MediaSources;
import com.dalrario.kwik.model.Media;
import com.dalrario.util.MediaScanner;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class MediaUtil {

    public static List<Media> fromRawList(List<MediaScanner.ScanResult> rawList) {
        if (rawList == null) {
            return null;
        }

        List<Media> result = new ArrayList<>();
        for (MediaScanner.ScanResult rawItem : rawList) {
            // Scanned videos (0) become media type 1, scanned images (1) media type 0
            int type = -1;
            // Any other raw type keeps -1; for example, a raw type 2 result becomes Media type -1.
            switch (rawItem.type) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 0;
                    break;
            }
            result.add(new Media(rawItem.path, rawItem.duration, rawItem.createTime, type));
        }
        return result;
    }

    public static List<MediaScanner.ScanResult> toRawList(List<Media> list) {
        if (list == null) {
            return null;
        }

        List<MediaScanner.ScanResult> result = new ArrayList<>();
        for (Media item : list) {
            // The raw type comes from isImage() rather than from a stored type field, so every
            // item that is not an image, including type -1 ones, is written back as 0.
            int type = item.isImage() ? 1 : 0;
            result.add(new MediaScanner.ScanResult(item.path, item.duration, item.createTime, type));
        }
        return result;
    }

    /**
     * dir is passed as rootPath, and the folder map is the same one AlbumUtil uses for image
     * albums.
     */
    public static Observable<List<Media>> loadImageMedia(String dir, Pattern pattern) {
        return new MediaScanner.ScanRequest()
                .context(AppContext.get())
                .type(1)
                .namePattern(pattern)
                .folders(AlbumUtil.getImageFolders())
                .imageSource(MediaSources::imageSource)
                .rootPath(dir)
                .build()
                .scan()
                .map(MediaUtil::fromRawList);
    }

    public static Observable<List<Media>> loadVideoMedia(String dir, Pattern pattern) {
        return new MediaScanner.ScanRequest()
                .context(AppContext.get())
                .type(0)
                .pattern(pattern)
                .folders(AlbumUtil.getVideoFolders())
                .videoSource(MediaSources::videoSource)
                .rootPath(dir)
                .build()
                .scan()
                .map(MediaUtil::fromRawList);
    }

    /**
     * Scan type 5 is given both an image and a video source but no pattern, folder map or root
     * path. fromRawList translates the raw types 0 and 1 in its result.
     */
    public static Observable<List<Media>> loadAllMedia() {
        return new MediaScanner.ScanRequest()
                .context(AppContext.get())
                .type(5)
                .imageSource(MediaSources::imageSource)
                .videoSource(MediaSources::videoSource)
                .build()
                .scan()
                .map(MediaUtil::fromRawList);
    }

}
