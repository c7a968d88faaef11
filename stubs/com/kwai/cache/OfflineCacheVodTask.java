// Stand-in for the offline video cache task of the maker's video cache SDK (com.kwai.cache), not
// served by any registry. It downloads the URL's first bytes into a cache file over HTTP.
package com.kwai.cache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads up to maxBytes of url (the whole resource when maxBytes is 0 or less) into
 * cacheDir/<md5 of cacheKey>. Bytes already cached are kept and the rest is asked for with a
 * Range header. run() blocks; cancel() from another thread stops it.
 */
public class OfflineCacheVodTask {
  private final String url;
  private final String cacheKey;
  private final File cacheDir;
  private final long maxBytes;
  private final int connectTimeoutMs;
  private final int readTimeoutMs;
  private volatile boolean cancelled;
  private volatile HttpURLConnection connection;

  public OfflineCacheVodTask(String url, String cacheKey, File cacheDir, long maxBytes,
      int connectTimeoutMs, int readTimeoutMs) {
    this.url = url;
    this.cacheKey = cacheKey;
    this.cacheDir = cacheDir;
    this.maxBytes = maxBytes;
    this.connectTimeoutMs = connectTimeoutMs;
    this.readTimeoutMs = readTimeoutMs;
  }

  public AcCallBackInfo run() {
    AcCallBackInfo info = new AcCallBackInfo();
    info.currentUri = url;
    info.downloadBytes = 0;
    long start = System.currentTimeMillis();
    File file = cacheFile(cacheDir, cacheKey != null ? cacheKey : url);
    long cached = file.exists() ? file.length() : 0L;
    JSONObject stat = new JSONObject();
    try {
      if (maxBytes > 0 && cached >= maxBytes) {
        info.totalBytes = cached;
        info.stopReason = AcCallBackInfo.STOP_REASON_FINISHED;
        return info;
      }
      cacheDir.mkdirs();
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      connection = conn;
      conn.setConnectTimeout(connectTimeoutMs);
      conn.setReadTimeout(readTimeoutMs);
      if (cached > 0) {
        conn.setRequestProperty("Range", "bytes=" + cached + "-");
      }
      int code = conn.getResponseCode();
      stat.put("host", conn.getURL().getHost());
      stat.put("httpCode", code);
      boolean append = code == HttpURLConnection.HTTP_PARTIAL;
      if (code != HttpURLConnection.HTTP_OK && !append) {
        info.stopReason = cancelled ? AcCallBackInfo.STOP_REASON_CANCELLED : AcCallBackInfo.STOP_REASON_FAILED;
        conn.disconnect();
        return info;
      }
      if (!append) {
        cached = 0;
      }
      long length = conn.getContentLengthLong();
      info.totalBytes = length >= 0 ? cached + length : -1L;
      long have = cached;
      try (InputStream in = conn.getInputStream();
           FileOutputStream out = new FileOutputStream(file, append)) {
        byte[] buffer = new byte[8192];
        int read;
        while (!cancelled && (maxBytes <= 0 || have < maxBytes)
            && (read = in.read(buffer, 0, (int) (maxBytes > 0 ? Math.min(buffer.length, maxBytes - have) : buffer.length))) != -1) {
          out.write(buffer, 0, read);
          have += read;
          info.downloadBytes += read;
        }
      } finally {
        conn.disconnect();
      }
      if (info.totalBytes < 0 && !cancelled && maxBytes <= 0) {
        info.totalBytes = have;
      }
      info.stopReason = cancelled ? AcCallBackInfo.STOP_REASON_CANCELLED : AcCallBackInfo.STOP_REASON_FINISHED;
    } catch (IOException | JSONException e) {
      info.stopReason = cancelled ? AcCallBackInfo.STOP_REASON_CANCELLED : AcCallBackInfo.STOP_REASON_FAILED;
      try {
        stat.put("error", String.valueOf(e));
      } catch (JSONException ignored) {
      }
    } finally {
      connection = null;
      info.transferConsumeMs = System.currentTimeMillis() - start;
      info.cdnStatJson = stat.toString();
    }
    return info;
  }

  public void cancel() {
    cancelled = true;
    HttpURLConnection conn = connection;
    if (conn != null) {
      conn.disconnect();
    }
  }

  /**
   * The file a cache key's bytes are kept in.
   */
  public static File cacheFile(File cacheDir, String cacheKey) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(cacheKey.getBytes("UTF-8"));
      StringBuilder name = new StringBuilder();
      for (byte b : digest) {
        name.append(String.format("%02x", b & 0xff));
      }
      return new File(cacheDir, name.toString());
    } catch (NoSuchAlgorithmException | IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
