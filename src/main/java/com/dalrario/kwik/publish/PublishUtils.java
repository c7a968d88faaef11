/*
 * Helpers for a publish task after upload. They combine the cover and upload phases into one
 * progress value and one error, and they build a local Feed so the new post can be shown right
 * away. buildFeed picks a bitmap from the cover file, fills a Photo from the upload config and
 * server response, and writes or copies a cover image into the app cover directory. It then points
 * the thumbnail and video URLs at local files. getVideoThumbnail sizes the frame from the probed
 * stream and passes it to getProjectThumbnail, which reads frame 0 from a ThumbnailGenerator.
 */
package com.dalrario.kwik.publish;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Count;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.PassBack;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.UgcSound;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.VideoManifest;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.publish.task.CoverState;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.file.FileUtils;
import com.dalrario.util.file.PathUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.Arrays;

public final class PublishUtils {

  /**
   * The cover phase is weighted 0.7 and the upload phase 0.3. When there is no cover state but
   * there is an upload, the cover share counts as done. Example: cover at 0.5 and upload at 0.2
   * give 0.35 + 0.06 = 0.41.
   */
  static float progress(PublishTask publish) {
    UploadTask uploadTask = publish.uploadState;
    CoverState coverState = publish.coverState;

    // 当文件大小为0时，直接算做上传进度
    if (uploadTask != null && uploadTask.config.mediaInfo.fileSize == 0) {
      return uploadTask.progress;
    }

    float p = 0;
    if (coverState != null) {
      p += coverState.progress * 0.7f;
    } else if (uploadTask != null) {
      p = 0.7f;
    }
    if (uploadTask != null) {
      p += uploadTask.progress * 0.3f;
    }
    return p;
  }

  /**
   * A cover error takes precedence over an upload error. getErrorCode checks in the opposite
   * order.
   */
  static Throwable getError(PublishTask publish) {
    if (publish == null) {
      return null;
    }
    UploadTask uploadTask = publish.uploadState;
    CoverState coverState = publish.coverState;
    if (coverState != null && coverState.error != null) {
      return coverState.error;
    }
    if (uploadTask != null && uploadTask.error != null) {
      return uploadTask.error;
    }
    return null;
  }

  /**
   * A non-zero upload state wins over the cover's errorCode. Zero means neither phase has a code.
   */
  static int getErrorCode(PublishTask publish) {
    if (publish == null) {
      return 0;
    }
    UploadTask uploadTask = publish.uploadState;
    CoverState coverState = publish.coverState;
    if (uploadTask != null && uploadTask.state != 0) {
      return uploadTask.state;
    }
    if (coverState != null && coverState.errorCode != 0) {
      return coverState.errorCode;
    }
    return 0;
  }

  /**
   * 构造刚刚发布完的临时feed
   */
  public static Feed buildFeed(PublishTask publishTask) {
    if (publishTask == null) {
      return null;
    }
    UploadTask uploadTask = publishTask.uploadState;
    UploadResponse uploadResponse = uploadTask.result;
    String inputPath = uploadTask.config.coverFilePath;

    Bitmap videoBitmap;
    try {
      if (PathUtils.isVideoFile(inputPath) || PathUtils.isGifFile(inputPath)) {
        // Passing 0,0 makes the ratio 0, so the thumbnail is taken at the generator's default
        // size. A null result is not checked here, so the first getWidth call below throws and the
        // catch returns null.
        videoBitmap = getVideoThumbnail(inputPath, 0, 0);
      } else {
        videoBitmap = BitmapUtils.decodeFile(uploadTask.config.coverFilePath);
        if (videoBitmap == null) {
          return null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    Feed feed = new Feed();
    User me = UserConverter.fromQUser(Me.getInstance());
    Photo photo = new Photo();
    Count count = new Count();
    PassBack passBack = new PassBack();
    feed.photo = photo;
    feed.user = me;
    feed.passBack = passBack;
    feed.count = count;

    try {
      final String sourcePath = uploadTask.config.filePath;
      // Type 2 is used for image sources and type 1 for everything else. Only type 1 gets the
      // video manifest at the end.
      if (PathUtils.isImageFile(sourcePath)) {
        photo.type = 2;
      } else {
        photo.type = 1;
      }
      photo.photoId = uploadResponse.photoId;
      passBack.expTag = "";
      passBack.extraData = "";
      photo.title = uploadResponse.caption;
      photo.duration = PublishFileMover.getInstance().getDuration(uploadTask.config.filePath);
      photo.width = videoBitmap.getWidth();
      photo.height = videoBitmap.getHeight();
      photo.allowReEdit = uploadTask.config.allowReEdit;
      if (uploadTask.config.ugcParams != null) {
        photo.ugcSound = new UgcSound();
        photo.ugcSound.ugcSoundId = uploadTask.config.ugcParams.ugcSoundId;
        photo.ugcSound.authorName = uploadTask.config.ugcParams.ugcSoundAuthorName;
      }
      photo.mvTemplateId = uploadTask.config.templateId;
      photo.posterTemplateId = uploadTask.config.posterTemplateId;
      photo.timestamp = System.currentTimeMillis();
      photo.thumbnailWidth = videoBitmap.getWidth();
      photo.thumbnailHeight = videoBitmap.getHeight();
      // For landscape bitmaps the thumbnail height is raised to the width. Example: for 1280x720,
      // 720/1280 = 0.5625 < 1, so thumbnailHeight becomes 1280.
      if ((float) videoBitmap.getHeight() / videoBitmap.getWidth() < 1) {
        photo.thumbnailHeight = videoBitmap.getWidth();
      }

      // 生成封面
      File file = new File(AppStorage.getCoverDir(), photo.photoId + ".jpg");
      if (file.exists()) {
        file.delete();
      }
      String coverPath = file.getAbsolutePath();

      if (PathUtils.isVideoFile(sourcePath)) {
        // The decoded bitmap is saved as a JPEG at quality 90 only when the cover path is missing.
        // Otherwise the existing cover file is used and nothing is written. Non-video sources are
        // instead copied byte for byte to the cover file.
        if (TextUtils.isEmpty(uploadTask.config.coverFilePath) || !new File(uploadTask.config.coverFilePath).exists()) {
          BitmapUtils.saveToFile(videoBitmap, coverPath, 90);
        } else {
          coverPath = uploadTask.config.coverFilePath;
        }
      } else {
        Log.e("DEBUG_TAG", "copyFile");
        FileUtils.copyFile(new File(sourcePath), file);
      }

      if (!TextUtils.isEmpty(coverPath)) {
        String thumbnailUrl = uploadResponse.thumbnailUrl;
        if (!TextUtils.isEmpty(thumbnailUrl)) {
          int index = thumbnailUrl.lastIndexOf('#');
          if (index >= 0) {
            thumbnailUrl = thumbnailUrl.substring(0, index);
          }
        }
        photo.thumbnail = new CDNUrl[]{new CDNUrl((thumbnailUrl == null ? "" : thumbnailUrl) + "#" + coverPath)};
      }

      // Music is attached only when its URL starts with "http".
      if (uploadTask.config.music != null &&
          !TextUtils.isEmpty(uploadTask.config.music.url) &&
          uploadTask.config.music.url.startsWith("http")) {
        photo.music = uploadTask.config.music;
      }
      photo.thumbnail = new CDNUrl[]{new CDNUrl(Uri.fromFile(new File(coverPath)).toString())};
      photo.video = new CDNUrl[]{new CDNUrl(Uri.fromFile(new File(sourcePath)).toString())};


      if (photo.type == 1) {
        VideoManifest videoManifest = new VideoManifest();
        // The duration is cast to int, and the single representation uses the bitmap's dimensions
        // as the video size.
        videoManifest.duration = (int) photo.duration;
        VideoManifest.Representation representation = new VideoManifest.Representation();
        representation.urls = Arrays.asList(new CDNUrl(Uri.fromFile(new File(sourcePath)).toString()));
        representation.width = photo.width;
        representation.height = photo.height;
        videoManifest.representation = Arrays.asList(representation);
        photo.adaptationSets = new VideoManifest[]{videoManifest};
      }

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return feed;
  }

  /**
   * 计算视频，产生一张静态截图。这个函数是一个阻碍性调用
   *
   * @param videoPath 视频源文件地址
   * @param maxWidth  最大宽度
   * @param maxHeight 最大高度
   * @return 缩略图，可能为null
   */
  public static Bitmap getVideoThumbnail(String videoPath, int maxWidth, int maxHeight) {

    try {
      final EditorSdk2.ProbedFile probedFile = EditorSdk2Utils.openFile(videoPath);

      // Scales the stream so both sides reach at least the requested bounds, using the larger of
      // the two ratios. Example: 1920x1080 with bounds 480x480 gives ratio max(0.25, 0.444) =
      // 0.444, so 853x480. A rotation of 90 or 270 then swaps this to 480x853.
      if (probedFile.videoStreamIndex >= 0) {
        EditorSdk2.ProbedStream ps = probedFile.streams[probedFile.videoStreamIndex];
        int width = ps.width;
        int height = ps.height;

        float ratio = Math.max((maxWidth * 1.0f / width), (maxHeight * 1.0f / height));

        maxWidth = (int) (width * ratio);
        maxHeight = (int) (height * ratio);
        if (ps.rotation / 90 % 2 == 1) {
          int temp = maxWidth;
          maxWidth = maxHeight;
          maxHeight = temp;
        }
      }

      // The width and height worked out above only choose the generator's target size. The frame
      // itself comes from a project built from the same file.
      EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(videoPath);

      return getProjectThumbnail(project, maxWidth, maxHeight);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * 获取工程的缩略图
   */
  public static Bitmap getProjectThumbnail(EditorSdk2.VideoEditorProject project, int maxWidth, int maxHeight) {
    ThumbnailGenerator mThumbnailGenerator;
    // Both bounds must be positive to use the sized constructor. Otherwise the generator's
    // defaults apply.
    if (maxWidth > 0 && maxHeight > 0) {
      mThumbnailGenerator = new ThumbnailGenerator(AppContext.get(), 0.5, maxWidth, maxHeight);
    } else {
      mThumbnailGenerator = new ThumbnailGenerator(AppContext.get());
    }
    mThumbnailGenerator.setProject(project);
    Bitmap bitmap = mThumbnailGenerator.getThumbnailAtIndex(0);
    // Each call creates its own generator, so it is released as soon as frame 0 has been read.
    mThumbnailGenerator.release();
    return bitmap;
  }

}
