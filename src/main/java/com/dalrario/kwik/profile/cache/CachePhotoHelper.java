/*
 * Caches per-video JSON records and thumbnail JPEGs in the photo cache directory and lists cached
 * videos for display. Records are named "json" plus the id, an underscore and the bit-rate
 * quality. Thumbnail saves and saveVideoAsync writes go through one single-thread executor, so
 * they run one at a time in submission order. Reads and saveVideoJson run on the caller's thread.
 * loadAllVideos first runs a one-time migration guarded by a preference flag, then reads every
 * record, drops those with no media file and sorts the rest newest first.
 */
package com.dalrario.kwik.profile.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.d.prefs.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalrario.bugly.Bugly;
import com.dalrario.download.DownloadPathUtils;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.util.media.MediaStoreHelper;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.common.NamedThreadFactory;
import com.dalrario.util.file.DirUtils;
import com.dalrario.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CachePhotoHelper {

  /**
   * One worker thread means a thumbnail save and the JSON write it queues from saveThumbnail run
   * strictly one after the other.
   */
  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory("CachePhotoHelper"));

  private static CachePhotoHelper instance;

  /**
   * Lazily creates the single shared instance; the class lock keeps two first callers from each
   * building one.
   */
  public static CachePhotoHelper getInstance() {
    if (instance == null) {
      synchronized (CachePhotoHelper.class) {
        if (instance == null) {
          instance = new CachePhotoHelper();
        }
      }
    }
    return instance;
  }

  private CachePhotoHelper() {
  }

  /**
   * Recycled bitmaps and videos that already have a local file are skipped. The bitmap is written
   * later on the executor, so callers must not recycle it before the task runs.
   */
  public void cacheThumbnail(Bitmap bitmap, Video video) {
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    if (video == null || VideoFileUtils.hasLocalFile(video)) {
      return;
    }
    post(() -> saveThumbnail(video, bitmap));
  }

  private void saveThumbnail(Video video, Bitmap bitmap) {
    try {
      DirUtils.mkdirs(AppStorage.getPhotoCacheDir());
      // For a video id "123" the thumbnail is "image123.jpg", saved at quality 100.
      String imagePath = "image" + video.id + ".jpg";
      BitmapUtils.saveToFile(bitmap, new File(AppStorage.getPhotoCacheDir(), imagePath).getAbsolutePath(),
          100);
      // The local name is set only after the bitmap file is written; on IOException it is cleared
      // instead, and no JSON record is queued.
      VideoFileUtils.setLocalName(video, imagePath);
      saveVideoAsync(video);
    } catch (IOException e) {
      VideoFileUtils.setLocalName(video, null);
      e.printStackTrace();
    }
  }

  public void post(Runnable runnable) {
    if (runnable == null) {
      return;
    }
    executor.submit(runnable);
  }

  /**
   * For id "42" and quality "high" this reads "json42_high"; it yields null when the record is
   * missing, empty, unreadable or not valid JSON.
   */
  public Video loadVideo(String videoId, String bitRateQuality) {
    return readVideo(new File(AppStorage.getPhotoCacheDir(), jsonFileName(videoId, bitRateQuality)));
  }

  /**
   * Returns true only when a record exists, its whatsAppVideo flag is false, its status equals 4
   * and the cached media file is present. A record that passes the first checks but has no cached
   * file has its JSON deleted, so the next call returns false without reaching that check.
   */
  public boolean hasCachedVideo(String videoId, String bitRateQuality) {
    Video video = loadVideo(videoId, bitRateQuality);
    if (video != null && !video.whatsAppVideo && video.status == 4) {
      if (VideoFileUtils.hasCachedFile(video)) {
        return true;
      }

      CachePhotoHelper.getInstance().deleteVideo(video);
    }
    return false;
  }

  /**
   * Only the JSON record is removed; thumbnail and media files stay on disk.
   */
  public void deleteVideo(Video video) {
    File fileJson = new File(AppStorage.getPhotoCacheDir(), jsonFileNameOf(video));
    if (fileJson.exists()) {
      fileJson.delete();
    }
  }

  public List<Video> loadAllVideos() {
    List<Video> videoList = new ArrayList<>();
    migrateLegacyCache();

    // Records are recognised by the "json" name prefix; thumbnails ("image...") and other files in
    // the folder are ignored.
    File[] fileList = AppStorage.getPhotoCacheDir().listFiles();
    if (!CollectionUtils.isEmpty(fileList)) {
      for (File jsonFile : fileList) {
        if (jsonFile.getName().startsWith("json")) {
          Video video = readVideo(new File(AppStorage.getPhotoCacheDir(), jsonFile.getName()));
          if (video != null) {
            videoList.add(video);
          }
        }
      }
    }

    // A record is kept if either its final file or its temporary download file exists, so partly
    // downloaded items stay listed.
    Iterator<Video> iterator = videoList.iterator();
    while (iterator.hasNext()) {
      Video video = iterator.next();
      String filePath = VideoFileUtils.getFilePath(video);
      File file = new File(filePath);
      File downloadFile = new File(DownloadPathUtils.tempFilePath(filePath));
      if (!file.exists() && !downloadFile.exists()) {
        iterator.remove();
      }
    }

    // file2 is compared against file1, so larger lastModified values come first. A missing final
    // file reports 0 and sorts to the end, behind finished files.
    Collections.sort(videoList, (o1, o2) -> {
      File file1 = new File(VideoFileUtils.getFilePath(o1));
      File file2 = new File(VideoFileUtils.getFilePath(o2));
      return Long.compare(file2.lastModified(), file1.lastModified());
    });
    return videoList;
  }

  /**
   * jsonFileFor creates an empty file right away on the caller's thread, and the content is
   * written later. A reader in between sees empty content, which readVideo treats as null.
   */
  public void saveVideoAsync(Video video) {
    File file = jsonFileFor(video);
    post(() -> writeVideoJson(file, video));
  }

  private static void writeVideoJson(File file, Video video) {
    try {
      DirUtils.mkdirs(AppStorage.getPhotoCacheDir());
      FileUtils.writeString(file, new Gson().toJson(video));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same write as the queued one but done synchronously; the migration relies on this so records
   * are on disk before it continues.
   */
  public void saveVideoJson(Video video) {
    File file = jsonFileFor(video);
    try {
      DirUtils.mkdirs(AppStorage.getPhotoCacheDir());
      FileUtils.writeString(file, new Gson().toJson(video));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Example: id "7" and quality "low" give "json7_low".
   */
  private String jsonFileName(String videoId, String bitRateQuality) {
    return "json" + videoId + "_" + bitRateQuality;
  }

  private String jsonFileNameOf(Video video) {
    if (video == null) {
      return "";
    }
    return jsonFileName(video.id, video.bitRate.quality);
  }

  /**
   * json is declared outside the try so the catch can report the raw text. Only JSON syntax errors
   * are sent to Bugly, with the file path and content; IO errors are just printed.
   */
  private Video readVideo(File file) {
    if (file.exists()) {
      String json = null;
      try {
        json = FileUtils.readString(file);
        if (!TextUtils.isEmpty(json)) {
          return JsonHelper.GSON.fromJson(json, Video.class);
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
        Bugly.postCaughtException(
            new Exception(file.getAbsolutePath() + ": " + json)
        );
      }
    }
    return null;
  }

  /**
   * Creates an empty file if none exists. A creation failure is only printed, and the File is
   * returned either way.
   */
  private File jsonFileFor(Video video) {
    File file = new File(AppStorage.getPhotoCacheDir(), jsonFileNameOf(video));
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return file;
  }

  // Runs once: moves caches out of the old photo_download folder and gives cached files
  // their extensions.
  private void migrateLegacyCache() {
    // The flag is set only after both phases finish, so a run interrupted midway repeats in full
    // on the next loadAllVideos call.
    if (!AppPrefs.isPhotoCacheMigrated()) {
      // Phase one handles records left in the old "photo_download" folder under the root
      // directory.
      File oldJsonFolder = new File(AppStorage.getRootDir(), "photo_download");
      if (oldJsonFolder.exists()) {
        File[] fileList = oldJsonFolder.listFiles();
        List<Video> videoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(fileList)) {
          for (File jsonFile : fileList) {
            if (jsonFile.getName().startsWith("json")) {
              Video video = readVideo(jsonFile);
              if (video != null) {
                videoList.add(video);
              }
            }
          }
        }

        // Each legacy record loses its old thumbnail path, and the cleared record is saved before
        // its JSON and media are moved.
        for (Video video : videoList) {
          if (!TextUtils.isEmpty(video.localThumbPath)) {
            new File(video.localThumbPath).delete();
            VideoFileUtils.setLocalName(video, null);
            saveVideoJson(video);
          }

          File oldLegacyJson = new File(oldJsonFolder,
              jsonFileName(video.id, video.bitRate.quality));
          File newLegacyJson = new File(AppStorage.getPhotoCacheDir(),
              jsonFileName(video.id, video.bitRate.quality));
          if (oldLegacyJson.exists()) {
            oldLegacyJson.renameTo(newLegacyJson);
          }

          // The media file keeps its cached-key name and moves to the download directory.
          File oldCache = new File(oldJsonFolder, VideoFileUtils.getCachedKey(video));
          File newCache = new File(AppStorage.getDownloadDir(), VideoFileUtils.getCachedKey(video));
          if (oldCache.exists()) {
            oldCache.renameTo(newCache);
          }

          if (VideoFileUtils.isVideoCache(video)) {
            MediaStoreHelper.addToGallery(AppContext.get(), VideoFileUtils.getFilePath(video));
          } else {
            MediaStoreHelper.addToGallery(AppContext.get(), VideoFileUtils.getFilePath(video));
          }
        }

        // The old folder is removed only after every record in it has been handled.
        try {
          FileUtils.deleteDirectory(oldJsonFolder);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // Phase two runs whether or not the old folder existed and covers all records now in the
      // photo cache directory.
      File photoDownload = AppStorage.getPhotoCacheDir();
      File[] jsonFileList = photoDownload.listFiles();
      List<Video> videoList = new ArrayList<>();
      if (!CollectionUtils.isEmpty(jsonFileList)) {
        for (File jsonFile : jsonFileList) {
          if (jsonFile.getName().startsWith("json")) {
            Video video = readVideo(jsonFile);
            if (video != null) {
              videoList.add(video);
            }
          }
        }
      }

      for (Video video : videoList) {
        if (!TextUtils.isEmpty(video.localThumbPath)) {
          new File(video.localThumbPath).delete();
          VideoFileUtils.setLocalName(video, null);
        }

        // Example: a video cache with key "abc" moves to "abc.mp4" in the download directory. A
        // non-video with a ready cache gets ".gif"; anything else gets ".jpg". The cached tag
        // changes only when the old file existed.
        File cachedFile = new File(photoDownload, VideoFileUtils.getCachedKey(video));
        String fileExt = VideoFileUtils.isVideoCache(video) ? ".mp4" :
            (VideoFileUtils.isCacheReady(video) ? ".gif" : ".jpg");
        String cachedKey = VideoFileUtils.getCachedKey(video) + fileExt;
        File newCachedFile = new File(AppStorage.getDownloadDir(), cachedKey);
        if (cachedFile.exists()) {
          cachedFile.renameTo(newCachedFile);

          VideoFileUtils.setCachedTag(video, cachedKey);
        }

        if (VideoFileUtils.isVideoCache(video)) {
          MediaStoreHelper.addToGallery(AppContext.get(), VideoFileUtils.getFilePath(video));
        } else {
          MediaStoreHelper.addToGallery(AppContext.get(), VideoFileUtils.getFilePath(video));
        }

        // Every record is rewritten, even without a file move, so the cleared thumbnail name is
        // persisted.
        saveVideoJson(video);
      }

      AppPrefs.setPhotoCacheMigrated(true);
    }
  }
}
