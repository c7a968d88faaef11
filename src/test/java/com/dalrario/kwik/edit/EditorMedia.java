package com.dalrario.kwik.edit;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small real media files for the editor's tests: PNG photos, and MP4 videos and M4A sounds made
 * of the boxes that say what they hold (their tracks, sizes and duration), with no samples.
 */
public final class EditorMedia {
  private EditorMedia() {
  }

  public static File photo(File dir, String name, int width, int height) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** A video track of width x height and a sound track, seconds long. */
  public static File video(File dir, String name, int width, int height, double seconds) throws IOException {
    return mp4(new File(dir, name), seconds, track("vide", width, height), track("soun", 0, 0));
  }

  /** A sound track, seconds long. */
  public static File sound(File dir, String name, double seconds) throws IOException {
    return mp4(new File(dir, name), seconds, track("soun", 0, 0));
  }

  private static File mp4(File file, double seconds, byte[]... tracks) throws IOException {
    ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(mvhd);
    out.writeInt(0);
    out.writeInt(0);
    out.writeInt(0);
    out.writeInt(1000);
    out.writeInt((int) Math.round(seconds * 1000));
    out.write(new byte[80]);
    byte[] moovBody = concat(box("mvhd", mvhd.toByteArray()), concat(tracks));
    byte[] ftyp = box("ftyp", "isom\0\0\0\0isommp42".getBytes(StandardCharsets.US_ASCII));
    try (FileOutputStream stream = new FileOutputStream(file)) {
      stream.write(ftyp);
      stream.write(box("moov", moovBody));
    }
    return file;
  }

  private static byte[] track(String handler, int width, int height) throws IOException {
    ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(tkhd);
    out.writeInt(0);
    out.write(new byte[20 + 16]);
    int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
    for (int value : matrix) {
      out.writeInt(value);
    }
    out.writeInt(width << 16);
    out.writeInt(height << 16);
    ByteArrayOutputStream hdlr = new ByteArrayOutputStream();
    DataOutputStream h = new DataOutputStream(hdlr);
    h.writeInt(0);
    h.writeInt(0);
    h.write(handler.getBytes(StandardCharsets.US_ASCII));
    h.write(new byte[13]);
    return box("trak", concat(box("tkhd", tkhd.toByteArray()), box("mdia", box("hdlr", hdlr.toByteArray()))));
  }

  private static byte[] box(String type, byte[] body) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(8 + body.length);
    out.write(type.getBytes(StandardCharsets.US_ASCII));
    out.write(body);
    return bytes.toByteArray();
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.write(part, 0, part.length);
    }
    return out.toByteArray();
  }
}
