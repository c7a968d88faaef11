package com.dalrario.kwik.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.activity.BaseActivity;

import java.io.File;

/**
 * Gets a new avatar: an image picked from the gallery or a photo taken with the camera, cropped
 * (ImageCropper) and handed to the listener.
 */
public class AvatarPicker {
  private static final int REQUEST_GALLERY = 1031;
  private static final int REQUEST_CAMERA = 1032;
  private final BaseActivity activity;
  private final ImageCropper.OnReadyListener listener;

  public AvatarPicker(BaseActivity activity, ImageCropper.OnReadyListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  public void pickFromGallery() {
    Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
    activity.startActivityForCallback(pick, REQUEST_GALLERY, data -> {
      if (data != null && data.getData() != null) {
        new ImageCropper(activity).crop(data.getData(), listener);
      }
    });
  }

  public void takePhoto() {
    File photo = new File(AppStorage.getCacheDir(), "avatar_photo.jpg");
    Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
    activity.startActivityForCallback(capture, REQUEST_CAMERA,
        data -> new ImageCropper(activity).crop(Uri.fromFile(photo), listener));
  }
}
