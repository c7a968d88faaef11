package com.dalrario.retrofit.multipart;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Parts of multipart requests. */
public final class MultipartUtils {
  private MultipartUtils() {
  }

  /** The file as the part of the name, with the file's name. */
  public static MultipartBody.Part createFilePart(String name, File file) {
    return MultipartBody.Part.createFormData(name, file.getName(),
        RequestBody.create(MediaType.parse("application/octet-stream"), file));
  }
}
