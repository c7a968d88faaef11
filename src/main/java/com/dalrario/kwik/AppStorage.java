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

  /** Where the files that the user downloads land. */
  public static File getDownloadDir() {
    return new File(AppContext.get().getFilesDir(), "download");
  }

  /** The unpacked filters, one directory each. */
  public static File getFilterDir() {
    return new File(AppContext.get().getFilesDir(), "filter");
  }

  /** The subtitle effects unpacked from the app's assets. */
  public static File getSubtitleEffectDir() {
    return new File(AppContext.get().getFilesDir(), "subtitle_effect");
  }

  /** Scratch files, removed when the editor closes. */
  public static File getTempDir() {
    return new File(getCacheDir(), "temp");
  }

  /** The files an edit makes (its stickers as images), one directory per edit. */
  public static File getEditDir() {
    return new File(AppContext.get().getFilesDir(), "edit");
  }

  /** The drafts, one directory each. */
  public static File getDraftRootDir() {
    return new File(AppContext.get().getFilesDir(), "draft");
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

  /** The app's own folder, which the paths kept in old drafts are re-rooted at. */
  public static File getAppDir() {
    return AppContext.get().getFilesDir();
  }
}
