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
    // Profile: a user's posts, users by ids, the device user's notices (with delete), official
    // messages and the avatar upload, on the data of profile.json.
    loadProfileData();
    endpoints.put("/rest/go/feed/profile", this::userFeeds);
    endpoints.put("/rest/go/user/profile/list", this::userList);
    endpoints.put("/rest/go/notify/list", this::notices);
    endpoints.put("/rest/go/comment/delete", this::deleteNotice);
    endpoints.put("/rest/go/notify/official", this::officialMessages);
    endpoints.put("/rest/go/user/avatar", this::uploadAvatar);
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
        send(exchange, 200, "image/png", uploadedImages.getOrDefault(path, IMAGE));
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
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      byte[] body = readAll(exchange.getRequestBody());
      if (type != null && type.startsWith("multipart/form-data")) {
        parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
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
    info.addProperty("headurl", avatarUrl(userId, host));
    info.add("headurls", urls(avatarUrl(userId, host)));
    info.addProperty("user_sex", user.get("sex").getAsString());
    info.addProperty("level", user.has("level") ? user.get("level").getAsInt() : 0);
    JsonObject settings = new JsonObject();
    settings.addProperty("privacy_user", user.has("privacy") && user.get("privacy").getAsBoolean());
    JsonObject profile = new JsonObject();
    profile.add("profile", info);
    profile.add("userSettingOption", settings);
    if (user.has("birthday")) {
      profile.addProperty("birthdayTs", user.get("birthday").getAsString());
    }
    profile.add("ownerCount", counts);
    profile.addProperty("isFollowing", followedUsers.contains(userId));
    profile.addProperty("isBlocked", blockedUsers.contains(userId));
    JsonObject reply = ok();
    reply.add("userProfile", profile);
    return reply;
  }

  /** The device's user, whose notices and avatar the profile endpoints serve. */
  private String deviceUser;
  private final List<JsonObject> notices = new ArrayList<>();
  private final List<JsonObject> officialMessages = new ArrayList<>();
  private JsonObject officialUser;
  /** Images uploaded, by the path they are served at. */
  private final Map<String, byte[]> uploadedImages = new HashMap<>();
  private final Map<String, String> avatarPaths = new HashMap<>();

  private void loadProfileData() {
    InputStream in = BackendServer.class.getResourceAsStream("profile.json");
    try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
      deviceUser = data.get("deviceUser").getAsString();
      officialUser = data.getAsJsonObject("officialUser");
      data.getAsJsonArray("notices").forEach(notice -> notices.add(notice.getAsJsonObject()));
      data.getAsJsonArray("officialMessages")
          .forEach(message -> officialMessages.add(message.getAsJsonObject()));
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException("profile.json can't be read", e);
    }
  }

  /** The url of the user's avatar: the one uploaded last, else the user's default. */
  private String avatarUrl(String userId, String host) {
    return "http://" + host + avatarPaths.getOrDefault(userId, "/img/avatar_" + userId + ".png");
  }

  /** The official account in the shape of entity.QUser. */
  private JsonObject official(String host) {
    JsonObject user = officialUser.deepCopy();
    user.addProperty("avatar", "http://" + host + officialUser.get("avatar").getAsString());
    return user;
  }

  /** A user in the shape of the app's entity.QUser (its field names). */
  private JsonObject toQUser(String userId, String host) {
    JsonObject stored = users.get(userId);
    JsonObject user = new JsonObject();
    user.addProperty("userId", userId);
    user.addProperty("name", stored.get("name").getAsString());
    user.addProperty("sex", stored.get("sex").getAsString());
    user.addProperty("avatar", avatarUrl(userId, host));
    user.addProperty("followStatus", followedUsers.contains(userId) ? 0 : 2);
    user.addProperty("verified", stored.has("verified") && stored.get("verified").getAsBoolean());
    return user;
  }

  /** go/feed/profile: the feeds of a user (form fields userId, pcursor), a page at a time. */
  private synchronized JsonObject userFeeds(Map<String, String> params, String host) {
    String userId = params.get("userId");
    if (!users.containsKey(userId)) {
      return error(RESULT_NOT_FOUND, "no user " + userId);
    }
    List<JsonObject> posts = new ArrayList<>();
    for (JsonObject feed : feeds) {
      if (feed.get("userId").getAsString().equals(userId)) {
        posts.add(feed);
      }
    }
    String pcursor = params.get("pcursor");
    int offset = pcursor == null || pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
    int end = Math.min(posts.size(), offset + PROFILE_PAGE_SIZE);
    JsonArray page = new JsonArray();
    for (int i = offset; i < end; i++) {
      page.add(toFeed(posts.get(i), host));
    }
    JsonObject reply = ok();
    reply.add("feeds", page);
    reply.addProperty("pcursor", end < posts.size() ? String.valueOf(end) : "no_more");
    reply.addProperty("llsid", "profile-" + userId + "-" + offset);
    reply.addProperty("type", "1");
    return reply;
  }

  /** Posts a profile page holds. */
  public static final int PROFILE_PAGE_SIZE = 6;

  /** go/user/profile/list: the users of the comma-separated form field userIds, as model.User. */
  private synchronized JsonObject userList(Map<String, String> params, String host) {
    JsonArray list = new JsonArray();
    for (String userId : params.getOrDefault("userIds", "").split(",")) {
      if (users.containsKey(userId.trim())) {
        JsonObject user = users.get(userId.trim()).deepCopy();
        user.add("head", urls(avatarUrl(userId.trim(), host)));
        list.add(user);
      }
    }
    JsonObject reply = ok();
    reply.add("userViews", list);
    return reply;
  }

  /**
   * go/notify/list: the device user's notices, newest first, as entity.FeedComment; form field
   * page (from 1) picks the page; a page after the last is empty.
   */
  private synchronized JsonObject notices(Map<String, String> params, String host) {
    int page = Integer.parseInt(params.getOrDefault("page", "1"));
    int end = Math.min(notices.size(), page * pageSize);
    JsonArray list = new JsonArray();
    long latest = 0;
    for (int i = (page - 1) * pageSize; i < end; i++) {
      JsonObject stored = notices.get(i);
      JsonObject notice = new JsonObject();
      notice.addProperty("commentId", stored.get("id").getAsString());
      notice.addProperty("index", stored.get("index").getAsInt());
      notice.addProperty("content", stored.has("text") ? stored.get("text").getAsString() : "");
      notice.addProperty("timestamp", stored.get("time").getAsLong());
      notice.add("user", stored.has("official") ? official(host) : toQUser(stored.get("userId").getAsString(), host));
      if (stored.has("extra")) {
        notice.addProperty("extra", stored.get("extra").getAsString());
      }
      if (stored.has("photoId")) {
        notice.add("feed", toFeed(findFeed(stored.get("photoId").getAsString()), host));
      }
      if (stored.has("comment")) {
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", stored.get("id").getAsString());
        comment.addProperty("content", stored.get("comment").getAsString());
        notice.add("comment", comment);
      }
      latest = Math.max(latest, stored.get("time").getAsLong());
      list.add(notice);
    }
    JsonObject reply = ok();
    reply.add("notifys", list);
    reply.addProperty("latest_insert_time", latest);
    reply.addProperty("pcursor", end < notices.size() ? String.valueOf(page + 1) : "no_more");
    return reply;
  }

  /** go/comment/delete: removes the device user's notice commentId. */
  private synchronized JsonObject deleteNotice(Map<String, String> params, String host) {
    String id = params.get("commentId");
    if (!notices.removeIf(notice -> notice.get("id").getAsString().equals(id))) {
      return error(RESULT_NOT_FOUND, "no notice " + id);
    }
    return ok();
  }

  /** The device user's notices, newest first (their ids). */
  public synchronized List<String> getNoticeIds() {
    List<String> ids = new ArrayList<>();
    notices.forEach(notice -> ids.add(notice.get("id").getAsString()));
    return ids;
  }

  /**
   * go/notify/official: the official account's messages (form field userId), as
   * model.OfficialNotice, oldest first within a page; the first page holds the newest ones and
   * pcursor (a count of newer messages sent) the older pages.
   */
  private synchronized JsonObject officialMessages(Map<String, String> params, String host) {
    if (!officialUser.get("userId").getAsString().equals(params.get("userId"))) {
      return error(RESULT_NOT_FOUND, "no official account " + params.get("userId"));
    }
    String pcursor = params.get("pcursor");
    int sent = pcursor == null || pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
    int end = officialMessages.size() - sent;
    int start = Math.max(0, end - pageSize);
    JsonArray list = new JsonArray();
    for (JsonObject stored : officialMessages.subList(start, end)) {
      JsonObject message = stored.deepCopy();
      if (message.has("image_url")) {
        message.addProperty("image_url", "http://" + host + message.get("image_url").getAsString());
      }
      JsonObject user = new JsonObject();
      user.addProperty("id", officialUser.get("userId").getAsString());
      user.addProperty("name", officialUser.get("name").getAsString());
      user.add("head", urls("http://" + host + officialUser.get("avatar").getAsString()));
      message.add("user", user);
      list.add(message);
    }
    JsonObject reply = ok();
    reply.add("official_message_list", list);
    reply.addProperty("pcursor", start > 0 ? String.valueOf(officialMessages.size() - start) : "no_more");
    return reply;
  }

  /**
   * go/user/avatar: the multipart "file" becomes the device user's avatar; the reply is the
   * profile (entity.UserInfo) with its new avatar url.
   */
  private synchronized JsonObject uploadAvatar(Map<String, String> params, String host) {
    String file = params.get("file");
    if (file == null || file.isEmpty()) {
      return error(RESULT_BAD_PARAMS, "no file");
    }
    String path = "/img/avatar_" + deviceUser + "_" + (uploadedImages.size() + 1) + ".png";
    uploadedImages.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
    avatarPaths.put(deviceUser, path);
    JsonObject reply = ok();
    reply.addProperty("user_id", deviceUser);
    reply.addProperty("headurl", avatarUrl(deviceUser, host));
    reply.add("headurls", urls(avatarUrl(deviceUser, host)));
    return reply;
  }

  /** The image served at the path, as uploaded, or null. */
  public synchronized byte[] getUploadedImage(String path) {
    return uploadedImages.get(path);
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

  /**
   * The parts of a multipart/form-data body into params by name; a file part's bytes are kept as
   * an ISO-8859-1 string (byte for byte).
   */
  private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
    String text = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : text.split("--" + boundary)) {
      int headerEnd = part.indexOf("\r\n\r\n");
      int nameStart = part.indexOf("name=\"");
      if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
        continue;
      }
      String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
      into.put(name, part.substring(headerEnd + 4, part.length() - 2));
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
