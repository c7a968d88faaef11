package com.dalrario.kwik;

import com.dalrario.kwik.app.AppContext;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public final class AppStorage {
  private AppStorage() {
  }

  /** The app's cache directory. */
  public static File getCacheDir() {
    return AppContext.get().getCacheDir();
  }

  /** Where the music files picked for recording and editing are kept. */
  public static File getMusicDir() {
    return new File(AppContext.get().getFilesDir(), "music");
  }

  /** The root of the app's own files. */
  public static File getRootDir() {
    return AppContext.get().getFilesDir();
  }

  /** Where the records of the videos the user saved (and their thumbnails) are kept. */
  public static File getPhotoCacheDir() {
    return new File(getRootDir(), "photo_cache");
  }

  /** Where saved and imported pictures are kept. */
  public static File getImageDir() {
    return new File(getRootDir(), "image");
  }

  /** Where saved and imported videos are kept. */
  public static File getVideoDir() {
    return new File(getRootDir(), "video");
  }

  /** Where the files that the user downloads land. */
  public static File getDownloadDir() {
    return new File(AppContext.get().getFilesDir(), "download");
  }

  /** Where the voice comments played are kept. */
  public static File getVoiceDir() {
    return new File(getCacheDir(), "voice");
  }

  /** Where compressed copies of images go. */
  public static File getCompressDir() {
    return new File(getCacheDir(), "compress");
  }

  /** Where the IM SDK keeps its data. */
  public static File getImDataDir() {
    return new File(AppContext.get().getFilesDir(), "im");
  }

  /** Where the IM SDK writes its logs. */
  public static File getImLogDir() {
    return new File(AppContext.get().getCacheDir(), "im_log");
  }

  /** The unpacked filters, one directory each. */
  public static File getFilterDir() {
    return new File(AppContext.get().getFilesDir(), "filter");
  }

  /** The subtitle effects unpacked from the app's assets. */
  public static File getSubtitleEffectDir() {
    return new File(AppContext.get().getFilesDir(), "subtitle_effect");
  }

  /** The downloaded poster templates, one directory each (and their zips while they come). */
  public static File getPosterCacheDir() {
    return new File(AppContext.get().getFilesDir(), "poster");
  }

  /** The files a poster makes for publishing, one directory per export. */
  public static File getTemplateRootDir() {
    return new File(getCacheDir(), "poster_template");
  }

  /** The unpacked MV templates, one directory each. */
  public static File getTemplateDir() {
    return new File(AppContext.get().getFilesDir(), "mv_template");
  }

  /** The videos that the MV and move editors export (made if missing: exports write into it). */
  public static File getExportDir() {
    File dir = new File(AppContext.get().getFilesDir(), "export");
    dir.mkdirs();
    return dir;
  }

  /** The drafts, one directory each. */
  public static File getDraftRootDir() {
    return new File(AppContext.get().getFilesDir(), "draft");
  }

  /** The app's own files. */
  public static File getAppDir() {
    return AppContext.get().getFilesDir();
  }

  /** Scratch files, removed when the editor closes. */
  public static File getTempDir() {
    return new File(getCacheDir(), "temp");
  }

  /** The files an edit makes (its stickers as images), one directory per edit. */
  public static File getEditDir() {
    return new File(AppContext.get().getFilesDir(), "edit");
  }

  /** The files a publish makes: its rendered video and its cover, until they are uploaded. */
  public static File getPublishDir() {
    File dir = new File(AppContext.get().getFilesDir(), "publish");
    dir.mkdirs();
    return dir;
  }

  /** The covers of the user's own published photos, by photo id. */
  public static File getCoverDir() {
    File dir = new File(getCacheDir(), "cover");
    dir.mkdirs();
    return dir;
  }
}
