package com.dalrario.retrofit.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** The parts of multipart requests. */
public final class MultipartUtils {
  private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
  private static final MediaType BINARY = MediaType.parse("application/octet-stream");

  private MultipartUtils() {
  }

  /** Each value as a text part under its name. */
  public static Map<String, RequestBody> createPartMap(Map<String, String> params) {
    Map<String, RequestBody> parts = new HashMap<>();
    for (Map.Entry<String, String> param : params.entrySet()) {
      parts.put(param.getKey(), RequestBody.create(TEXT, param.getValue()));
    }
    return parts;
  }

  /** The file as part name; the listener hears the bytes sent and can stop the upload. */
  public static MultipartBody.Part createFilePart(String name, File file,
      UploadProgressListener listener) {
    RequestBody body = new RequestBody() {
      @Override
      public MediaType contentType() {
        return BINARY;
      }

      @Override
      public long contentLength() {
        return file.length();
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        int total = (int) file.length();
        int sent = 0;
        try (InputStream in = new FileInputStream(file)) {
          byte[] buffer = new byte[8192];
          for (int read; (read = in.read(buffer)) != -1; ) {
            sink.write(buffer, 0, read);
            sent += read;
            if (listener != null && listener.onProgress(sent, total, file)) {
              throw new IOException("upload of " + file + " stopped");
            }
          }
        }
      }
    };
    return MultipartBody.Part.createFormData(name, file.getName(), body);
  }

  /** The media type of a file part whose type isn't known. */
  public static final MediaType DEFAULT_MEDIA_TYPE = BINARY;

  /**
   * length bytes of the file from offset, as part name of the given type; the listener hears the
   * bytes of the range sent and can stop the upload.
   */
  public static MultipartBody.Part createRangePart(String name, File file, long offset, long length,
      UploadProgressListener listener, MediaType type) {
    RequestBody body = new RequestBody() {
      @Override
      public MediaType contentType() {
        return type;
      }

      @Override
      public long contentLength() {
        return length;
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
          in.seek(offset);
          byte[] buffer = new byte[8192];
          int sent = 0;
          while (sent < length) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, length - sent));
            if (read < 0) {
              throw new IOException("end of " + file + " before " + (offset + length));
            }
            sink.write(buffer, 0, read);
            sent += read;
            if (listener != null && listener.onProgress(sent, (int) length, file)) {
              throw new IOException("upload of " + file + " stopped");
            }
          }
        }
      }
    };
    return MultipartBody.Part.createFormData(name, file.getName(), body);
  }
}
