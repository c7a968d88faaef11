// Stand-in for the app's backend, which no registry serves: a small HTTP server (JDK HttpServer)
// with in-memory data seeded from feeds.json beside this file. It serves the endpoints that the
// app's own Retrofit interfaces declare, under "/rest/", with the reply shape the app reads:
// {"result": 1, ...} on success, {"result": <code>, "error_msg": "..."} on failure. It also serves
// the media files that the feeds point at (/img/..., /video/<photoId>.mp4).
package com.dalrario.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class BackendServer {
  /** Result code of a reply that worked. */
  static final int RESULT_OK = 1;
  /** Result code of a request for a tag the server doesn't know. */
  static final int RESULT_UNKNOWN_TAG = 404;
  /** Result code of a request for a photo or user the server doesn't know. */
  static final int RESULT_NOT_FOUND = 4040;
  /** Result code of a request whose parameters can't be read. */
  static final int RESULT_BAD_PARAMS = 400;

  /** A 1x1 PNG served for every cover and avatar. */
  private static final byte[] IMAGE = Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

  /** A handler of one endpoint: the form fields of the request in, the reply body out. */
  interface Endpoint {
    JsonObject handle(Map<String, String> params, String host);
  }

  private final Gson gson = new Gson();
  private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
  private final Map<String, JsonObject> users = new HashMap<>();
  private final List<JsonObject> feeds = new ArrayList<>();
  private final Set<Integer> knownTags = new TreeSet<>();
  /** What the app's user (the one device the stand-in serves) likes, follows and blocks. */
  private final Set<String> likedPhotos = new TreeSet<>();
  private final Set<String> followedUsers = new TreeSet<>();
  private final Set<String> blockedUsers = new TreeSet<>();
  /** The server experiment config that go/config/experiment hands out. */
  private JsonObject experimentConfig = new JsonObject();
  private int pageSize;
  private HttpServer server;

  public BackendServer() {
    load();
    endpoints.put("/rest/go/feed/tag", this::tagFeed);
    endpoints.put("/rest/go/config/experiment", this::experimentConfig);
    endpoints.put("/rest/go/user/recommend", this::recommendUsers);
    endpoints.put("/rest/go/photo/info", this::photoInfo);
    endpoints.put("/rest/go/photo/like", this::likePhoto);
    endpoints.put("/rest/go/user/profile", this::userProfile);
    endpoints.put("/rest/go/relation/follow", this::follow);
    endpoints.put("/rest/go/relation/block", (params, host) -> block(params, true));
    endpoints.put("/rest/go/relation/block/cancel", (params, host) -> block(params, false));
    // The client logs: each upload's "log" field is kept by path; the real-show reply sets the next
    // upload period.
    endpoints.put("/rest/" + REAL_SHOW_LOG, (params, host) -> {
      JsonObject reply = storeLog(REAL_SHOW_LOG, params);
      reply.addProperty("nextRequestPeriodInMs", LOG_PERIOD_MS);
      return reply;
    });
    endpoints.put("/rest/" + PYMK_LOG, (params, host) -> storeLog(PYMK_LOG, params));
    // The video editor: its filters (their lookup images zipped under /edit/filter/<id>.zip).
    loadEdit();
    endpoints.put("/rest/go/edit/filters", this::filters);
    // Publishing (publish.json): a file uploaded whole, by parts (o/upload/part/*), through the
    // uploader's gateway (go/pipeline/*) or as pictures becomes a feed of the publisher's, first in
    // the hot feed; the mention picker's list of the users the app's user follows.
    loadPublish();
    endpoints.put("/rest/go/upload/cover", (params, host) -> keep("cover", params.get("cover")));
    endpoints.put("/rest/go/upload/video", (params, host) -> publish(params, params.get("file"), 2, host));
    endpoints.put("/rest/go/status/upload", this::uploadStatus);
    endpoints.put("/rest/go/upload/pic/token", (params, host) -> keep("pic", ""));
    endpoints.put("/rest/go/upload/pic", this::uploadPicture);
    endpoints.put("/rest/o/upload/part/key", this::partKey);
    endpoints.put("/rest/go/pipeline/start", this::pipelineStart);
    endpoints.put("/rest/o/upload/part/upload", this::uploadPart);
    endpoints.put("/rest/o/upload/part/publish", (params, host) -> publishParts(params, params.get("fileKey"), host));
    endpoints.put("/rest/go/pipeline/publish", (params, host) -> publishParts(params, params.get("storageInfo"), host));
    endpoints.put("/rest/go/relation/fol", this::followList);
  }

  /** The path of the real-show log uploads, and the upload period its reply gives (ms). */
  public static final String REAL_SHOW_LOG = "go/log/realshow";
  public static final long LOG_PERIOD_MS = 10000;
  public static final String PYMK_LOG = "go/log/pymk";
  private final Map<String, List<String>> logs = new HashMap<>();

  private synchronized JsonObject storeLog(String path, Map<String, String> params) {
    logs.computeIfAbsent(path, key -> new ArrayList<>()).add(params.get("log"));
    return ok();
  }

  /** The "log" fields uploaded to path (e.g. "go/log/pymk"), oldest first. */
  public synchronized List<String> getLogs(String path) {
    return new ArrayList<>(logs.getOrDefault(path, new ArrayList<>()));
  }

  /** Starts serving on 127.0.0.1; port 0 picks a free port (see getPort()). */
  public synchronized void start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::dispatch);
    server.start();
  }

  public synchronized int getPort() {
    return server.getAddress().getPort();
  }

  /** host:port, the value for the app's "kwik.api.host" setting. */
  public String getHost() {
    return "127.0.0.1:" + getPort();
  }

  public synchronized void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
  }

  public static void main(String[] args) throws IOException {
    BackendServer backend = new BackendServer();
    backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Backend stand-in serving on " + backend.getHost()
        + " (run the app with -Dkwik.api.host=" + backend.getHost() + ")");
  }

  private void load() {
    InputStream in = BackendServer.class.getResourceAsStream("feeds.json");
    if (in == null) {
      throw new IllegalStateException("feeds.json is not on the class path");
    }
    JsonObject data;
    try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      data = new JsonParser().parse(reader).getAsJsonObject();
    } catch (IOException e) {
      throw new IllegalStateException("feeds.json can't be read", e);
    }
    pageSize = data.get("pageSize").getAsInt();
    for (JsonElement tag : data.getAsJsonArray("knownTags")) {
      knownTags.add(tag.getAsInt());
    }
    for (JsonElement user : data.getAsJsonArray("users")) {
      users.put(user.getAsJsonObject().get("id").getAsString(), user.getAsJsonObject());
    }
    for (JsonElement feed : data.getAsJsonArray("feeds")) {
      feeds.add(feed.getAsJsonObject());
    }
    if (data.has("experimentConfig")) {
      experimentConfig = data.getAsJsonObject("experimentConfig");
    }
  }

  /** Replaces one value of the experiment config that go/config/experiment hands out. */
  public synchronized void setExperimentValue(String key, Number value) {
    experimentConfig.addProperty(key, value);
  }

  private void dispatch(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      if (path.startsWith("/img/")) {
        send(exchange, 200, "image/png", IMAGE);
        return;
      }
      byte[] editFile = editFile(path);
      if (editFile != null) {
        send(exchange, 200, "application/zip", editFile);
        return;
      }
      byte[] video = path.startsWith("/video/") ? video(path.substring(7).replace(".mp4", "")) : null;
      if (video != null) {
        send(exchange, 200, "video/mp4", video);
        return;
      }
      Endpoint endpoint = endpoints.get(path);
      if (endpoint == null) {
        send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
        return;
      }
      Map<String, String> params = new HashMap<>();
      parseForm(exchange.getRequestURI().getRawQuery(), params);
      byte[] body = readAll(exchange.getRequestBody());
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.startsWith("multipart/form-data")) {
        parseMultipart(type, body, params);
      } else {
        parseForm(new String(body, StandardCharsets.UTF_8), params);
      }
      String host = exchange.getRequestHeaders().getFirst("Host");
      JsonObject reply = endpoint.handle(params, host == null ? getHost() : host);
      send(exchange, 200, "application/json; charset=utf-8",
          gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    } finally {
      exchange.close();
    }
  }

  /** The file served at a video feed's URL: 4 KB made from its photo id, the same each time. */
  public byte[] video(String photoId) {
    if (published.containsKey(photoId)) {
      return published.get(photoId);
    }
    for (JsonObject feed : feeds) {
      if (feed.get("photoId").getAsString().equals(photoId) && feed.get("type").getAsInt() == 2) {
        byte[] bytes = new byte[4096];
        new Random(photoId.hashCode()).nextBytes(bytes);
        return bytes;
      }
    }
    return null;
  }

  /**
   * go/feed/tag: the feeds of a tag (form fields tagId, pcursor; count optional), a page at a
   * time. pcursor is the offset of the page; the last page says "no_more". An unknown tag is a
   * failed request.
   */
  private synchronized JsonObject tagFeed(Map<String, String> params, String host) {
    int tagId;
    int offset;
    int count;
    try {
      tagId = Integer.parseInt(params.get("tagId"));
      String pcursor = params.get("pcursor");
      offset = pcursor == null || pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
      count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : pageSize;
    } catch (NumberFormatException e) {
      return error(RESULT_BAD_PARAMS, "bad parameters: " + e.getMessage());
    }
    if (!knownTags.contains(tagId)) {
      return error(RESULT_UNKNOWN_TAG, "unknown tag " + tagId);
    }
    List<JsonObject> tagged = new ArrayList<>();
    for (JsonObject feed : feeds) {
      for (JsonElement tag : feed.getAsJsonArray("tags")) {
        if (tag.getAsInt() == tagId) {
          tagged.add(feed);
          break;
        }
      }
    }
    JsonArray page = new JsonArray();
    int end = Math.min(tagged.size(), offset + count);
    for (int i = offset; i < end; i++) {
      page.add(toFeed(tagged.get(i), host));
    }
    JsonObject reply = ok();
    reply.add("feeds", page);
    reply.addProperty("pcursor", end < tagged.size() ? String.valueOf(end) : "no_more");
    reply.addProperty("llsid", "tag-" + tagId + "-" + offset);
    reply.addProperty("type", "1");
    return reply;
  }

  /** go/config/experiment: the server experiment config, under "config". */
  private synchronized JsonObject experimentConfig(Map<String, String> params, String host) {
    JsonObject reply = ok();
    reply.add("config", experimentConfig.deepCopy());
    return reply;
  }

  /**
   * go/user/recommend: every user but the one asking (form field userId), each with up to three of
   * their feeds, as a single page.
   */
  private synchronized JsonObject recommendUsers(Map<String, String> params, String host) {
    String userId = params.get("userId");
    JsonArray list = new JsonArray();
    for (Map.Entry<String, JsonObject> entry : new TreeMap<>(users).entrySet()) {
      if (entry.getKey().equals(userId)) {
        continue;
      }
      JsonArray works = new JsonArray();
      for (JsonObject stored : feeds) {
        if (works.size() < 3 && stored.get("userId").getAsString().equals(entry.getKey())) {
          works.add(toFeed(stored, host));
        }
      }
      JsonObject item = new JsonObject();
      JsonObject user = entry.getValue().deepCopy();
      user.add("head", urls("http://" + host + "/img/avatar_" + entry.getKey() + ".png"));
      item.add("user", user);
      item.add("works", works);
      list.add(item);
    }
    JsonObject reply = ok();
    reply.add("users", list);
    reply.addProperty("prsid", "recommend-" + params.get("type"));
    return reply;
  }

  private JsonObject findFeed(String photoId) {
    for (JsonObject feed : feeds) {
      if (feed.get("photoId").getAsString().equals(photoId)) {
        return feed;
      }
    }
    return null;
  }

  /** go/photo/info: the feed of one photo (form field photoId), as a page of one. */
  private synchronized JsonObject photoInfo(Map<String, String> params, String host) {
    JsonObject stored = findFeed(params.get("photoId"));
    if (stored == null) {
      return error(RESULT_NOT_FOUND, "no photo " + params.get("photoId"));
    }
    JsonArray page = new JsonArray();
    page.add(toFeed(stored, host));
    JsonObject reply = ok();
    reply.add("feeds", page);
    reply.addProperty("pcursor", "no_more");
    reply.addProperty("llsid", "photo-" + params.get("photoId"));
    reply.addProperty("type", "1");
    return reply;
  }

  /** go/photo/like: likes a photo (cancel "0") or takes the like back ("1"); the count follows. */
  private synchronized JsonObject likePhoto(Map<String, String> params, String host) {
    String photoId = params.get("photo_id");
    JsonObject stored = findFeed(photoId);
    if (stored == null) {
      return error(RESULT_NOT_FOUND, "no photo " + photoId);
    }
    boolean like = "0".equals(params.get("cancel"));
    if (like ? likedPhotos.add(photoId) : likedPhotos.remove(photoId)) {
      stored.addProperty("likes", stored.get("likes").getAsInt() + (like ? 1 : -1));
    }
    return ok();
  }

  /** go/relation/follow: follows (ftype 1) or unfollows (2) the user touid. */
  private synchronized JsonObject follow(Map<String, String> params, String host) {
    String userId = params.get("touid");
    if (!users.containsKey(userId)) {
      return error(RESULT_NOT_FOUND, "no user " + userId);
    }
    if ("1".equals(params.get("ftype"))) {
      followedUsers.add(userId);
    } else {
      followedUsers.remove(userId);
    }
    return ok();
  }

  /** go/relation/block and its cancel: blocks or unblocks the user blockedUid. */
  private synchronized JsonObject block(Map<String, String> params, boolean block) {
    String userId = params.get("blockedUid");
    if (!users.containsKey(userId)) {
      return error(RESULT_NOT_FOUND, "no user " + userId);
    }
    if (block) {
      blockedUsers.add(userId);
      followedUsers.remove(userId);
    } else {
      blockedUsers.remove(userId);
    }
    return ok();
  }

  /**
   * go/user/profile: a user's profile (form field userId) with their counts: fans (the seed's
   * plus the app's user when following), photos, followings and the likes their photos have.
   */
  private synchronized JsonObject userProfile(Map<String, String> params, String host) {
    String userId = params.get("userId");
    JsonObject user = users.get(userId);
    if (user == null) {
      return error(RESULT_NOT_FOUND, "no user " + userId);
    }
    int photos = 0;
    int likes = 0;
    for (JsonObject feed : feeds) {
      if (feed.get("userId").getAsString().equals(userId)) {
        photos++;
        likes += feed.get("likes").getAsInt();
      }
    }
    JsonObject counts = new JsonObject();
    counts.addProperty("fan", (user.has("fans") ? user.get("fans").getAsInt() : 0)
        + (followedUsers.contains(userId) ? 1 : 0));
    counts.addProperty("photo", photos);
    counts.addProperty("follow", user.has("follows") ? user.get("follows").getAsInt() : 0);
    counts.addProperty("like", likes);
    JsonObject info = new JsonObject();
    info.addProperty("user_id", userId);
    info.addProperty("user_name", user.get("name").getAsString());
    info.addProperty("headurl", "http://" + host + "/img/avatar_" + userId + ".png");
    JsonObject profile = new JsonObject();
    profile.add("profile", info);
    profile.add("ownerCount", counts);
    profile.addProperty("isFollowing", followedUsers.contains(userId));
    profile.addProperty("isBlocked", blockedUsers.contains(userId));
    JsonObject reply = ok();
    reply.add("userProfile", profile);
    return reply;
  }

  /** The video editor's data, from edit.json. */
  private JsonObject edit = new JsonObject();

  private void loadEdit() {
    try (InputStreamReader reader = new InputStreamReader(
        BackendServer.class.getResourceAsStream("edit.json"), StandardCharsets.UTF_8)) {
      edit = new JsonParser().parse(reader).getAsJsonObject();
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException("edit.json can't be read", e);
    }
  }

  /** go/edit/filters: the filters, each zip's URL on this host; the first one is "normal". */
  private synchronized JsonObject filters(Map<String, String> params, String host) {
    JsonArray filters = new JsonArray();
    for (JsonElement element : edit.getAsJsonArray("filters")) {
      JsonObject filter = element.getAsJsonObject().deepCopy();
      if (filter.has("files")) {
        filter.remove("files");
        filter.addProperty("resourceUrl", "http://" + host + "/edit/filter/" + filter.get("id").getAsString() + ".zip");
      }
      filters.add(filter);
    }
    JsonObject reply = ok();
    reply.add("filters", filters);
    return reply;
  }

  /** The zip of a filter's lookup images (/edit/filter/<id>.zip): each a small PNG. */
  private byte[] editFile(String path) throws IOException {
    if (!path.startsWith("/edit/filter/") || !path.endsWith(".zip")) {
      return null;
    }
    String id = path.substring("/edit/filter/".length(), path.length() - 4);
    for (JsonElement element : edit.getAsJsonArray("filters")) {
      JsonObject filter = element.getAsJsonObject();
      if (filter.get("id").getAsString().equals(id) && filter.has("files")) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
          for (JsonElement file : filter.getAsJsonArray("files")) {
            zip.putNextEntry(new java.util.zip.ZipEntry(file.getAsString()));
            zip.write(IMAGE);
            zip.closeEntry();
          }
        }
        return bytes.toByteArray();
      }
    }
    return null;
  }

  /** Result code of an upload by a user who isn't signed in. */
  static final int RESULT_NOT_LOGGED_IN = 109;
  /** Result code of a file whose parts don't add up to what was announced. */
  static final int RESULT_BAD_FILE = 410;

  // Publishing: the account that publishes on this device, the part size of part uploads, the
  // files kept by key (covers, picture sets, parts) and the uploaded media by photo id.
  private String publisher;
  private int partSize;
  private int uploads;
  private final Map<String, TreeMap<Integer, byte[]>> parts = new HashMap<>();
  private final Map<String, long[]> announced = new HashMap<>();
  private final Map<String, byte[]> published = new HashMap<>();

  private void loadPublish() {
    try (InputStreamReader reader = new InputStreamReader(
        BackendServer.class.getResourceAsStream("publish.json"), StandardCharsets.UTF_8)) {
      JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
      publisher = data.get("publisher").getAsString();
      partSize = data.get("partSize").getAsInt();
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException("publish.json can't be read", e);
    }
  }

  private static byte[] bytes(String part) {
    return part == null ? null : part.getBytes(StandardCharsets.ISO_8859_1);
  }

  /** Keeps the file part (may be empty) under a new key of the kind ("cover", "pic"). */
  private synchronized JsonObject keep(String kind, String file) {
    String key = kind + "-" + (++uploads);
    parts.computeIfAbsent(key, k -> new TreeMap<>()).put(0, bytes(file == null ? "" : file));
    JsonObject reply = ok();
    reply.addProperty(kind.equals("cover") ? "coverKey" : "token", key);
    return reply;
  }

  /**
   * The file becomes a feed of the publisher (type 2 a video, 1 a picture) titled by the caption,
   * first in the hot feed (tag 0); its video is served at /video/<id>.mp4. Only a signed-in user
   * (form field kwaigo.api_st) publishes.
   */
  private synchronized JsonObject publish(Map<String, String> params, byte[] file, int type, String host) {
    if (params.get("kwaigo.api_st") == null || params.get("kwaigo.api_st").isEmpty()) {
      return error(RESULT_NOT_LOGGED_IN, "not logged in");
    }
    if (file == null || file.length == 0) {
      return error(RESULT_BAD_PARAMS, "no file");
    }
    String photoId = String.valueOf(6000 + feeds.size() + 1);
    JsonObject feed = new JsonObject();
    feed.addProperty("photoId", photoId);
    feed.addProperty("userId", publisher);
    feed.addProperty("title", params.getOrDefault("caption", ""));
    feed.addProperty("type", type);
    feed.addProperty("likes", 0);
    feed.addProperty("comments", 0);
    feed.addProperty("views", 0);
    JsonArray tags = new JsonArray();
    tags.add(0);
    feed.add("tags", tags);
    feeds.add(0, feed);
    published.put(photoId, file);
    JsonObject reply = ok();
    reply.addProperty("photo_id", photoId);
    reply.addProperty("user_id", publisher);
    reply.addProperty("caption", feed.get("title").getAsString());
    reply.addProperty("thumbnail_url", "http://" + host + "/img/cover_" + photoId + ".png");
    reply.addProperty("main_mv_url", "http://" + host + "/video/" + photoId + ".mp4");
    return reply;
  }

  private JsonObject publish(Map<String, String> params, String file, int type, String host) {
    return publish(params, bytes(file), type, host);
  }

  /** A video file uploaded whole (part "photo", a cover part beside it), or a picture (part "file"). */
  private JsonObject uploadStatus(Map<String, String> params, String host) {
    return params.containsKey("photo") ? publish(params, params.get("photo"), 2, host)
        : publish(params, params.get("file"), 1, host);
  }

  /** Picture index (from 1) of count under a pic token; the last one makes the feed of them. */
  private synchronized JsonObject uploadPicture(Map<String, String> params, String host) {
    TreeMap<Integer, byte[]> pictures = parts.get(params.get("token"));
    if (pictures == null) {
      return error(RESULT_BAD_PARAMS, "unknown token " + params.get("token"));
    }
    pictures.put(Integer.parseInt(params.get("index")), bytes(params.get("photo")));
    return pictures.size() > Integer.parseInt(params.get("count"))
        ? publish(params, pictures.lastEntry().getValue(), 1, host) : ok();
  }

  /** o/upload/part/key: a key for a file of fileSize bytes (crc32), sent in parts of partSize. */
  private synchronized JsonObject partKey(Map<String, String> params, String host) {
    JsonObject reply = keep("file", null);
    String key = reply.remove("token").getAsString();
    parts.get(key).clear();
    announced.put(key, new long[] {Long.parseLong(params.get("fileSize")), Long.parseLong(params.get("crc32"))});
    reply.addProperty("fileKey", key);
    reply.addProperty("partSize", partSize);
    return reply;
  }

  /** go/pipeline/start: a key to upload parts under, and this server as the place to send them. */
  private synchronized JsonObject pipelineStart(Map<String, String> params, String host) {
    JsonObject reply = keep("pipeline", null);
    String key = reply.remove("token").getAsString();
    parts.get(key).clear();
    JsonObject server = new JsonObject();
    server.addProperty("host", host.substring(0, host.lastIndexOf(':')));
    server.addProperty("port", Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
    server.addProperty("protocol", "http");
    JsonArray servers = new JsonArray();
    servers.add(server);
    reply.addProperty("fileKey", key);
    reply.add("gatewayServer", servers);
    return reply;
  }

  /** o/upload/part/upload: part partIndex of the file under fileKey. */
  private synchronized JsonObject uploadPart(Map<String, String> params, String host) {
    TreeMap<Integer, byte[]> fileParts = parts.get(params.get("fileKey"));
    if (fileParts == null || params.get("partFile") == null) {
      return error(RESULT_BAD_PARAMS, "unknown key " + params.get("fileKey"));
    }
    fileParts.put(Integer.parseInt(params.get("partIndex")), bytes(params.get("partFile")));
    return ok();
  }

  /** The parts under the key, joined in order, are published; an announced size and CRC must match. */
  private synchronized JsonObject publishParts(Map<String, String> params, String key, String host) {
    TreeMap<Integer, byte[]> fileParts = parts.get(key);
    if (fileParts == null) {
      return error(RESULT_BAD_PARAMS, "unknown key " + key);
    }
    ByteArrayOutputStream file = new ByteArrayOutputStream();
    for (byte[] part : fileParts.values()) {
      file.write(part, 0, part.length);
    }
    byte[] bytes = file.toByteArray();
    long[] expected = announced.get(key);
    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
    crc.update(bytes);
    if (expected != null && (expected[0] != bytes.length || expected[1] != crc.getValue())) {
      return error(RESULT_BAD_FILE, "the parts of " + key + " don't make the file announced");
    }
    return publish(params, bytes, 2, host);
  }

  /** go/relation/fol: the users the publisher follows (touid, ftype 1), as the app's QUser. */
  private synchronized JsonObject followList(Map<String, String> params, String host) {
    JsonArray list = new JsonArray();
    if (publisher.equals(params.get("touid")) && "1".equals(params.get("ftype"))) {
      for (String id : followedUsers) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("name", users.get(id).get("name").getAsString());
        user.addProperty("sex", users.get(id).get("sex").getAsString());
        user.addProperty("followStatus", 0);
        list.add(user);
      }
    }
    JsonObject reply = ok();
    reply.add("users", list);
    reply.addProperty("pcursor", "no_more");
    return reply;
  }

  /** A stored feed in the shape of the app's model.Feed. */
  private JsonObject toFeed(JsonObject stored, String host) {
    String photoId = stored.get("photoId").getAsString();
    JsonObject user = users.get(stored.get("userId").getAsString()).deepCopy();
    user.addProperty("following", followedUsers.contains(user.get("id").getAsString()));
    user.add("head", urls("http://" + host + "/img/avatar_" + user.get("id").getAsString() + ".png"));

    JsonObject photo = new JsonObject();
    photo.addProperty("id", photoId);
    photo.addProperty("type", stored.get("type").getAsInt());
    photo.addProperty("title", stored.get("title").getAsString());
    photo.addProperty("timestamp", 1500000000000L + Long.parseLong(photoId) * 60000L);
    photo.addProperty("thumbnail_width", 360);
    photo.addProperty("thumbnail_height", 640);
    photo.addProperty("width", 360);
    photo.addProperty("height", 640);
    photo.add("thumbnail", urls("http://" + host + "/img/cover_" + photoId + ".png"));
    // The rates a feed can be downloaded at: a video's one default rate, none for a photo.
    JsonObject rates = new JsonObject();
    if (stored.get("type").getAsInt() == 2) {
      photo.addProperty("duration", 10000);
      photo.add("video", urls("http://" + host + "/video/" + photoId + ".mp4"));
      JsonObject rate = new JsonObject();
      rate.addProperty("default", true);
      rate.add("urls", urls("http://" + host + "/video/" + photoId + ".mp4"));
      rates.add("low", rate);
    }
    photo.add("multiple_rate", rates);

    JsonObject counts = new JsonObject();
    counts.addProperty("like", stored.get("likes").getAsInt());
    photo.addProperty("liked", likedPhotos.contains(photoId));
    counts.addProperty("comment", stored.get("comments").getAsInt());
    counts.addProperty("view", stored.get("views").getAsInt());
    counts.addProperty("forward", 0);
    counts.addProperty("download", 0);

    JsonObject passBack = new JsonObject();
    passBack.addProperty("exp_tag", "stand-in");

    JsonObject feed = new JsonObject();
    feed.add("user", user);
    feed.add("photo", photo);
    feed.add("count", counts);
    feed.add("pass_back", passBack);
    return feed;
  }

  private static JsonArray urls(String url) {
    JsonObject cdn = new JsonObject();
    cdn.addProperty("url", url);
    JsonArray array = new JsonArray();
    array.add(cdn);
    return array;
  }

  private static JsonObject ok() {
    JsonObject reply = new JsonObject();
    reply.addProperty("result", RESULT_OK);
    return reply;
  }

  private static JsonObject error(int code, String message) {
    JsonObject reply = new JsonObject();
    reply.addProperty("result", code);
    reply.addProperty("error_msg", message);
    return reply;
  }

  /**
   * Reads a multipart/form-data body: its parts by name (a file's bytes as ISO-8859-1 chars, a JSON
   * part, a Retrofit @Part value, as its value).
   */
  private static void parseMultipart(String type, byte[] body, Map<String, String> into) {
    String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
    String all = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
      int headersEnd = part.indexOf("\r\n\r\n");
      int nameStart = part.indexOf("name=\"");
      if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd) {
        continue;
      }
      String headers = part.substring(0, headersEnd);
      String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
      String value = part.substring(headersEnd + 4, part.length() - 2);
      if (!headers.contains("filename=")) {
        value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        if (headers.contains("application/json")) {
          value = new JsonParser().parse(value).getAsString();
        }
      }
      into.put(name, value);
    }
  }

  private static void parseForm(String form, Map<String, String> into) {
    if (form == null || form.isEmpty()) {
      return;
    }
    for (String pair : form.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
          URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int read;
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
