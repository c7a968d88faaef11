/*
 * Static helpers that find, query and delete the files and cache entries behind a Video. A video
 * may have a local file in the download dir, named by localThumbPath. It then has either a
 * whatsApp copy in the image or video dir, named by whatsAppVideoFileName, or entries in
 * VideoCacheStore keyed by its bitRate. Each file name passes through StringUtils.safeFileName
 * before it is joined to a dir. Nearly every helper returns "", 0, false or null for a null video,
 * and the cache-entry helpers skip VideoCacheStore for whatsApp videos.
 */
package com.dalrario.kwik.profile.cache;

import android.text.TextUtils;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.model.Video;
import com.dalrario.util.StringUtils;

import java.io.File;
import java.util.List;

public final class VideoFileUtils {
    /**
     * Returns the absolute path only when localThumbPath is set and that file exists in the
     * download dir. Otherwise it returns "", so callers test for an empty string rather than null.
     */
    public static String getLocalPath(Video v) {
        if (v == null || TextUtils.isEmpty(v.localThumbPath)) {
            return "";
        }
        File f = new File(AppStorage.getDownloadDir(), StringUtils.safeFileName(v.localThumbPath));
        return (v != null && f.exists()) ? f.getAbsolutePath() : "";
    }

    public static boolean hasLocalFile(Video v) {
        return v != null && !TextUtils.isEmpty(v.localThumbPath) && new File(AppStorage.getDownloadDir(), StringUtils.safeFileName(v.localThumbPath)).exists();
    }

    /**
     * Deletes the local file first. A whatsApp video then loses its copy in the image or video
     * dir. Any other video has the downloads VideoCacheStore holds for its bitRate cleared.
     */
    public static void deleteVideoFile(Video v) {
        if (v != null) {
            deleteLocalFile(v);
            if (v.whatsAppVideo) {
                File videoDir;
                // The dir is chosen the same way as in hasCachedFile: the image dir when
                // VideoCacheStore.isImage holds for the bitRate, else the video dir.
                if (isImageCache(v)) {
                    videoDir = AppStorage.getImageDir();
                } else {
                    videoDir = AppStorage.getVideoDir();
                }
                File videoFile = new File(videoDir, StringUtils.safeFileName(v.whatsAppVideoFileName));
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            } else {
                VideoCacheStore.clearDownloads(v.bitRate);
            }
        }
    }

    /**
     * After the file is deleted, localThumbPath is set to "", so hasLocalFile then returns false
     * and getLocalPath returns "".
     */
    public static void deleteLocalFile(Video v) {
        if (v != null && hasLocalFile(v)) {
            new File(AppStorage.getDownloadDir(), StringUtils.safeFileName(v.localThumbPath)).delete();
            setLocalName(v, "");
        }
    }

    /**
     * For a whatsApp video, the result is whether its copy exists on disk. For any other video, it
     * is whether VideoCacheStore has anything downloaded for the bitRate.
     */
    public static boolean hasCachedFile(Video v) {
        boolean cached = false;
        if (v == null) {
            return false;
        }
        if (v.whatsAppVideo) {
            File videoDir;
            if (isImageCache(v)) {
                videoDir = AppStorage.getImageDir();
            } else {
                videoDir = AppStorage.getVideoDir();
            }
            return new File(videoDir, StringUtils.safeFileName(v.whatsAppVideoFileName)).exists();
        } else if (VideoCacheStore.hasAnyDownloaded(v.bitRate)) {
            cached = true;
        }
        return cached;
    }

    /**
     * WhatsApp videos have no VideoCacheStore entry, so this and getCachedKey return "" for them,
     * as they do for null.
     */
    public static String getCachedTag(Video v) {
        return v != null ? v.whatsAppVideo ? "" : VideoCacheStore.currentUrl(v.bitRate) : "";
    }

    public static String getCachedKey(Video v) {
        return v != null ? v.whatsAppVideo ? "" : VideoCacheStore.currentCachePath(v.bitRate) : "";
    }

    public static void setCachedTag(Video v, String tag) {
        if (v != null && !v.whatsAppVideo) {
            VideoCacheStore.setCurrentName(v.bitRate, tag);
        }
    }

    public static void setLocalName(Video v, String name) {
        if (v != null) {
            v.localThumbPath = name;
        }
    }

    /**
     * Deletion runs first, clearing the downloads for the bitRate. Only then is the store moved to
     * its next index, and that step applies to non-whatsApp videos only.
     */
    public static void removeCache(Video v) {
        deleteVideoFile(v);
        if (v != null && !v.whatsAppVideo) {
            VideoCacheStore.nextIndex(v.bitRate);
        }
    }

    public static void clearPending(Video v) {
        if (v != null) {
            v.isNew = false;
        }
    }

    public static boolean isPending(Video v) {
        return v != null ? v.isNew : false;
    }

    /**
     * Unlike getLocalPath, this returns the path whether or not the file exists. For whatsApp
     * videos, a bitRate.quality equal to "image" selects the image dir. Other videos get
     * VideoCacheStore.currentFilePath.
     */
    public static String getFilePath(Video v) {
        if (v != null) {
            if (v.whatsAppVideo) {
                if (TextUtils.equals(v.bitRate.quality, "image")) {
                    return new File(AppStorage.getImageDir(), StringUtils.safeFileName(v.whatsAppVideoFileName)).getAbsolutePath();
                }
                return new File(AppStorage.getVideoDir(), StringUtils.safeFileName(v.whatsAppVideoFileName)).getAbsolutePath();
            }
            return VideoCacheStore.currentFilePath(v.bitRate);
        }
        return "";
    }

    /**
     * The value is stored through setCurrentTotalSize for the bitRate, and getCacheTime reads it
     * back through getCurrentTotalSize. Null and whatsApp videos are ignored.
     */
    public static void setCacheTime(Video v, long time) {
        if (v != null && !v.whatsAppVideo) {
            VideoCacheStore.setCurrentTotalSize(v.bitRate, time);
        }
    }

    public static long getCacheTime(Video v) {
        return (v == null || v.whatsAppVideo) ? 0 : VideoCacheStore.getCurrentTotalSize(v.bitRate);
    }

    public static long getCacheLength(Video v) {
        return (v == null || v.whatsAppVideo) ? 0 : VideoCacheStore.getCurrentDownloadedSize(v.bitRate);
    }

    public static void setCacheLength(Video v, long length) {
        if (v != null && !v.whatsAppVideo) {
            VideoCacheStore.setCurrentDownloadedSize(v.bitRate, length);
        }
    }

    /**
     * Returns null, not an empty list, for null and whatsApp videos, so callers must check for
     * null before iterating.
     */
    public static List<String> getCacheUrls(Video v) {
        if (v == null || v.whatsAppVideo) {
            return null;
        }
        return VideoCacheStore.listUrls(v.bitRate);
    }

    /**
     * True when VideoCacheStore.isGif holds for the video's bitRate.
     */
    public static boolean isCacheReady(Video v) {
        return v != null ? VideoCacheStore.isGif(v.bitRate) : false;
    }

    /**
     * A video imported from the device (whatsApp) is a copy of a file the gallery shows already,
     * so the copy stays out of it.
     */
    public static boolean shouldHideFromGallery(Video v) {
        return v != null && v.whatsAppVideo;
    }

    public static boolean isImageCache(Video v) {
        return v != null ? VideoCacheStore.isImage(v.bitRate) : false;
    }

    public static boolean isVideoCache(Video v) {
        return v != null ? VideoCacheStore.isVideo(v.bitRate) : false;
    }
}
