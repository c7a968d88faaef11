/*
 * Static helpers over a BitRate, which holds a list of download entries and a currentDownloadIndex
 * selecting one of them. Most accessors act only on the current entry. When the BitRate is empty,
 * or the index is not below the list size, they return "", 0 or do nothing. nextIndex cycles the
 * index through the list. filePathOf and buildFileName turn an entry's fileName into a path:
 * "image" quality goes to the image directory, any other quality to the download directory, and
 * the extension is made to match the quality.
 */
package com.dalrario.kwik.profile.cache;

import android.text.TextUtils;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.model.BitRate;
import com.dalrario.kwik.model.PhotoDownloadInfo;
import com.dalrario.util.StringUtils;
import com.dalrario.util.file.FileExtUtil;
import com.dalrario.util.file.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class VideoCacheStore {

  /**
   * A null BitRate, a null list and an empty list all count as empty.
   */
  private static boolean isEmpty(BitRate bitrate) {
    return bitrate == null || bitrate.downloadInfos == null ||
        bitrate.downloadInfos.size() == 0;
  }

  /**
   * Example: with 3 entries, index 2 wraps to 0; an empty list sets the index to 0.
   */
  public static void nextIndex(BitRate bitRate) {
    if (bitRate == null) {
      return;
    }
    int size = isEmpty(bitRate) ? 0 : bitRate.downloadInfos.size();
    bitRate.currentDownloadIndex = CyclicIndex.next(bitRate.currentDownloadIndex, size);
  }

  /**
   * An index past the end yields "" instead of throwing.
   */
  public static String currentUrl(BitRate bitrate) {
    if (isEmpty(bitrate)) {
      return "";
    }
    String url = "";
    if (bitrate.currentDownloadIndex < bitrate.downloadInfos.size()) {
      url = bitrate.downloadInfos.get(bitrate.currentDownloadIndex).downloadUrl;
    }
    return url;
  }

  public static String currentFilePath(BitRate bitRate) {
    if (isEmpty(bitRate)) {
      return "";
    }
    String path = "";
    if (bitRate.currentDownloadIndex < bitRate.downloadInfos.size()) {
      path = filePathOf(bitRate.quality, bitRate.downloadInfos.get(bitRate.currentDownloadIndex));
    }
    return path;
  }

  /**
   * A null entry or a blank fileName gives "", which callers then wrap in a File.
   */
  private static String filePathOf(String bitRateQuality, PhotoDownloadInfo downloadInfo) {
    if (downloadInfo == null) {
      return "";
    }
    String fileName = downloadInfo.fileName;
    if (TextUtils.isEmpty(fileName)) {
      return "";
    }

    File download = null;
    if (TextUtils.equals(bitRateQuality, "image")) {
      download = AppStorage.getImageDir();
    } else {
      download = AppStorage.getDownloadDir();
    }
    fileName = StringUtils.emptyIfNull(fileName);
    return new File(download, buildFileName(bitRateQuality, fileName)).getAbsolutePath();
  }

  /**
   * Gives only the file name with the quality's extension, without the directory that
   * currentFilePath adds.
   */
  public static String currentCachePath(BitRate bitRate) {
    if (isEmpty(bitRate)) {
      return "";
    }
    String path = "";
    if (bitRate.currentDownloadIndex < bitRate.downloadInfos.size()) {
      String fileName = bitRate.downloadInfos.get(bitRate.currentDownloadIndex).fileName;
      path = buildFileName(bitRate.quality, fileName);
    }
    return path;
  }

  /**
   * Changes the current entry's stored fileName, which changes every path later derived from it.
   */
  public static void setCurrentName(BitRate bitRate, String fileName) {
    if (isEmpty(bitRate)) {
      return;
    }
    if (bitRate.currentDownloadIndex < bitRate.downloadInfos.size()) {
      bitRate.downloadInfos.get(bitRate.currentDownloadIndex).fileName = fileName;
    }
  }

  /**
   * Checks every entry, not just the current one, and stops at the first whose file exists.
   */
  public static boolean hasAnyDownloaded(BitRate bitRate) {
    if (isEmpty(bitRate)) {
      return false;
    }

    for (PhotoDownloadInfo downloadInfo : bitRate.downloadInfos) {
      if (isDownloaded(bitRate, downloadInfo)) {
        return true;
      }
    }
    return false;
  }

  private static boolean isDownloaded(BitRate bitRate, PhotoDownloadInfo downloadInfo) {
    if (downloadInfo == null) {
      return false;
    }
    String filePath = filePathOf(bitRate.quality, downloadInfo);
    File file = new File(filePath);
    return file.exists();
  }

  /**
   * Every entry has its size counters zeroed and its file deleted if present; the list and the
   * index are left as they are.
   */
  public static void clearDownloads(BitRate bitRate) {
    if (isEmpty(bitRate)) {
      return;
    }
    for (PhotoDownloadInfo downloadInfo : bitRate.downloadInfos) {
      deleteDownload(bitRate, downloadInfo);
    }
  }

  private static void deleteDownload(BitRate bitRate, PhotoDownloadInfo downloadInfo) {
    if (downloadInfo == null) {
      return;
    }
    downloadInfo.totalSize = 0;
    downloadInfo.downloadedSize = 0;
    String filePath = filePathOf(bitRate.quality, downloadInfo);
    File file = new File(filePath);
    if (file.exists()) {
      file.delete();
    }
  }

  /**
   * Quality strings decide the media kind: "gif", "image", or one of "high", "middle" and "low"
   * for video. Any other value is false for all three checks but still gets ".mp4" in
   * buildFileName.
   */
  public static boolean isGif(BitRate bitRate) {
    return bitRate != null ? "gif".equals(bitRate.quality) : false;
  }

  public static boolean isImage(BitRate bitRate) {
    return bitRate != null ? "image".equals(bitRate.quality) : false;
  }

  public static boolean isVideo(BitRate bitRate) {
    if (bitRate == null) {
      return false;
    }
    return "high".equals(bitRate.quality) || "middle".equals(bitRate.quality) ||
        "low".equals(bitRate.quality);
  }

  /**
   * Returns null rather than an empty list for an empty BitRate; null entries are skipped, but
   * null URLs of real entries are kept.
   */
  public static List<String> listUrls(BitRate bitRate) {
    if (isEmpty(bitRate)) {
      return null;
    }
    List<String> urlList = new ArrayList<>();
    for (PhotoDownloadInfo downloadInfo : bitRate.downloadInfos) {
      if (downloadInfo == null) {
        continue;
      }
      urlList.add(downloadInfo.downloadUrl);
    }
    return urlList;
  }

  public static void setCurrentTotalSize(BitRate bitRate, long totalSize) {
    if (isEmpty(bitRate)) {
      return;
    }
    if (bitRate.currentDownloadIndex < bitRate.downloadInfos.size()) {
      bitRate.downloadInfos.get(bitRate.currentDownloadIndex).downloadedSize = totalSize;
    }
  }

  public static long getCurrentDownloadedSize(BitRate bitRate) {
    if (isEmpty(bitRate)) {
      return 0;
    }
    if (bitRate.currentDownloadIndex < bitRate.downloadInfos.size()) {
      return bitRate.downloadInfos.get(bitRate.currentDownloadIndex).totalSize;
    }
    return 0;
  }

  public static void setCurrentDownloadedSize(BitRate bitRate, long totalSize) {
    if (isEmpty(bitRate)) {
      return;
    }
    if (bitRate.currentDownloadIndex < bitRate.downloadInfos.size()) {
      bitRate.downloadInfos.get(bitRate.currentDownloadIndex).totalSize = totalSize;
    }
  }

  public static long getCurrentTotalSize(BitRate bitRate) {
    if (isEmpty(bitRate)) {
      return 0;
    }
    if (bitRate.currentDownloadIndex < bitRate.downloadInfos.size()) {
      return bitRate.downloadInfos.get(bitRate.currentDownloadIndex).downloadedSize;
    }
    return 0;
  }

  // Appends the extension that fits the quality unless the name already has it.
  private static String buildFileName(String quality, String fileName) {
    // For video qualities a name is kept only if PathUtils accepts it both as a video file and as
    // an mp4. Otherwise its extension is replaced with ".mp4".
    if (TextUtils.equals(quality, "image")) {
      if (!PathUtils.isJpgFile(fileName)) {
        return FileExtUtil.stripExtension(fileName) + ".jpg";
      }
    } else if (TextUtils.equals(quality, "gif")) {
      if (!PathUtils.isGifFile(fileName)) {
        return FileExtUtil.stripExtension(fileName) + ".gif";
      }
    } else {
      if (!(PathUtils.isVideoFile(fileName) && PathUtils.isMp4File(fileName))) {
        return FileExtUtil.stripExtension(fileName) + ".mp4";
      }
    }
    return fileName;
  }
}
