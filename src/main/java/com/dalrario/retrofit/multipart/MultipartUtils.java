package com.dalrario.retrofit.multipart;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** Multipart parts for the upload APIs. */
public final class MultipartUtils {
  private MultipartUtils() {
  }

  /** The file as the form part name, its writing reported to the listener. */
  public static MultipartBody.Part createFilePart(String name, File file, UploadProgressListener listener) {
    return MultipartBody.Part.createFormData(name, file.getName(), new FileBody(file, listener));
  }

  /** A file body that reports each chunk written; the listener can abort the upload. */
  private static final class FileBody extends RequestBody {
    private final File file;
    private final UploadProgressListener listener;

    FileBody(File file, UploadProgressListener listener) {
      this.file = file;
      this.listener = listener;
    }

    @Override
    public MediaType contentType() {
      String type = URLConnection.guessContentTypeFromName(file.getName());
      return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    @Override
    public long contentLength() {
      return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
      int total = (int) file.length();
      int written = 0;
      byte[] buffer = new byte[8192];
      try (InputStream in = Files.newInputStream(file.toPath())) {
        int read;
        while ((read = in.read(buffer)) != -1) {
          sink.write(buffer, 0, read);
          written += read;
          if (listener != null && listener.onProgress(written, total, file)) {
            throw new IOException("upload cancelled");
          }
        }
      }
    }
  }
}
