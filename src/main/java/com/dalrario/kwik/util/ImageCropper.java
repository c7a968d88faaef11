package com.dalrario.kwik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dalrario.kwik.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picked image to the square at its centre, at most SIZE pixels a side, into a JPEG file
 * of the cache folder, and hands the file on.
 */
public class ImageCropper {
  private static final int SIZE = 640;
  private final Context context;

  /** Receives the cropped image's file. */
  public interface OnReadyListener {
    void onReady(File croppedFile);
  }

  public ImageCropper(Context context) {
    this.context = context;
  }

  /** Crops the image at the uri; an image that can't be read gets an error toast instead. */
  public void crop(Uri image, OnReadyListener listener) {
    Bitmap source;
    try (InputStream in = context.getContentResolver().openInputStream(image)) {
      source = BitmapFactory.decodeStream(in);
    } catch (IOException | SecurityException e) {
      source = null;
    }
    if (source == null) {
      ToastUtil.error(com.dalrario.kwik.R.string.image_unreadable);
      return;
    }
    int side = Math.min(source.getWidth(), source.getHeight());
    Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
        (source.getHeight() - side) / 2, side, side);
    Bitmap scaled = side > SIZE ? Bitmap.createScaledBitmap(square, SIZE, SIZE, true) : square;
    File file = new File(AppStorage.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
    try (OutputStream out = new FileOutputStream(file)) {
      scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      ToastUtil.error(com.dalrario.kwik.R.string.image_unreadable);
      return;
    }
    listener.onReady(file);
  }
}
