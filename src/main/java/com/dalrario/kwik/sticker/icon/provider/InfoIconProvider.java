package com.dalrario.kwik.sticker.icon.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.sticker.icon.cache.IconStickerCache;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;

import java.io.File;

/**
 * A sticker from the sticker list (an animated GIF): its picture is the file the list downloaded
 * into the sticker cache, at the size the list gives; until then an empty picture of that size.
 * The drawable is Animatable: the renderer plays its frames.
 */
public final class InfoIconProvider implements IconProvider {
  private final StickerInfo info;

  public InfoIconProvider(StickerInfo info) {
    this.info = info;
  }

  /** The local file when the sticker's image is a file, else its URL. */
  public String getSource() {
    return info.imageUrl;
  }

  @Override
  public Drawable createDrawable() {
    File file = new File(info.imageUrl);
    if (!file.exists()) {
      file = IconStickerCache.getInstance().getCacheFile(info.stickerId, "gif");
    }
    Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    int width = info.width > 0 ? info.width : bitmap != null ? bitmap.getWidth() : 1;
    int height = info.height > 0 ? info.height : bitmap != null ? bitmap.getHeight() : 1;
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
    return new AnimatedDrawable(bitmap, width, height);
  }

  /** The picture at the sticker's size, with the play state its frames follow. */
  private static final class AnimatedDrawable extends BitmapDrawable implements Animatable {
    private final int width;
    private final int height;
    private boolean running;

    AnimatedDrawable(Bitmap bitmap, int width, int height) {
      super(AppContext.get().getResources(), bitmap);
      this.width = width;
      this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
      return width;
    }

    @Override
    public int getIntrinsicHeight() {
      return height;
    }

    @Override
    public void start() {
      running = true;
    }

    @Override
    public void stop() {
      running = false;
    }

    @Override
    public boolean isRunning() {
      return running;
    }
  }
}
