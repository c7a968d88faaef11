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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;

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
  /** What the app's user (the one device the stand-in serves) likes and blocks. */
  private final Set<String> likedPhotos = new TreeSet<>();
  private final Set<String> blockedUsers = new TreeSet<>();
  /** The server experiment config that go/config/experiment hands out. */
  private JsonObject experimentConfig = new JsonObject();
  private int pageSize;
  private HttpServer server;

  public BackendServer() {
    load();
    endpoints.put("/rest/go/feed/tag", this::tagFeed);
    endpoints.put("/rest/go/config/experiment", this::experimentConfig);
    // The start's other configs (config.json): the app config and the start-up config.
    configs = readData("config.json");
    endpoints.put("/rest/go/config/app", (params, host) -> config("app"));
    endpoints.put("/rest/go/config/startup", (params, host) -> config("startup"));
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
    // The music picker, seeded from music.json; its files are served under /music/.
    loadMusic();
    endpoints.put("/rest/go/music/channels", this::musicChannels);
    endpoints.put("/rest/go/music/category", this::categoryMusics);
    endpoints.put("/rest/go/music/channel", this::channelMusics);
    endpoints.put("/rest/go/music/search", this::searchMusics);
    endpoints.put("/rest/go/music/favorite/cancel", this::unfavoriteMusic);
    // The comments on a photo (detail/comment), seeded from comments.json.
    loadComments();
    endpoints.put("/rest/go/comment/list", this::listComments);
    endpoints.put("/rest/go/comment/sublist", this::listReplies);
    endpoints.put("/rest/go/comment/add", this::addComment);
    endpoints.put("/rest/go/comment/like", this::likeComment);
    endpoints.put("/rest/go/comment/delete", this::deleteComment);
    endpoints.put("/rest/go/comment/voice/upload", this::uploadVoice);
    // follow: who follows whom, followed tags, the following feed (seeded from follow.json)
    loadFollows();
    endpoints.put("/rest/go/relation/fol", this::followList);
    endpoints.put("/rest/go/tag/favorite", this::favoriteTag);
    endpoints.put("/rest/go/tag/favorite/list", this::favoriteTags);
    endpoints.put("/rest/go/feed/follow", this::followFeed);
    // Search: suggested keywords, the searches, the discovery page (seed data in search.json).
    searchData = readData("search.json");
    endpoints.put("/rest/go/search/trending", (params, host) -> searchKeywords(params));
    endpoints.put("/rest/go/search/keywords", (params, host) -> searchKeywords(params));
    endpoints.put("/rest/go/search/all", this::searchAll);
    endpoints.put("/rest/go/search/user", (params, host) -> searchPage("users", params, host));
    endpoints.put("/rest/go/search/tag", (params, host) -> searchPage("tags", params, host));
    endpoints.put("/rest/go/search/music", (params, host) -> searchPage("music", params, host));
    endpoints.put("/rest/go/search/photo", (params, host) -> searchPage("photos", params, host));
    endpoints.put("/rest/go/search/recommend/tags", this::recommendTagGroups);
    endpoints.put("/rest/go/search/banners", (params, host) -> searchActions("banners", "ads", host));
    endpoints.put("/rest/go/search/cards", (params, host) -> searchActions("cards", "cardList", host));
    // Web pages (web.json) and what they call: contacts, files under an upload token, MV templates.
    loadWeb();
    endpoints.put("/rest/go/contacts/upload", this::uploadContacts);
    endpoints.put("/rest/go/upload/file", this::uploadFile);
    endpoints.put("/rest/go/config/mvTemplateWithId", this::mvTemplate);
    // Profile: a user's posts, users by ids, the device user's notices, official messages and the
    // avatar upload, on the data of profile.json; go/comment/delete (above) also deletes a notice.
    loadProfileData();
    endpoints.put("/rest/go/feed/profile", this::userFeeds);
    endpoints.put("/rest/go/user/profile/list", this::userList);
    endpoints.put("/rest/go/notify/list", this::notices);
    endpoints.put("/rest/go/notify/official", this::officialMessages);
    endpoints.put("/rest/go/user/avatar", this::uploadAvatar);
    // Private messages: the token refresh and the IM link that the IM SDK stand-in
    // (com.kwai.imsdk.ImManager) talks to; users by ids are profile's go/user/profile/list above.
    endpoints.put("/rest/go/token/refresh", (params, host) -> refreshToken(params));
    endpoints.put("/link/login", (params, host) -> linkLogin(params));
    endpoints.put("/link/send", link(this::linkSend));
    endpoints.put("/link/sync", link(this::linkSync));
    endpoints.put("/link/conversations", link(this::linkConversations));
    endpoints.put("/link/messages", link(this::linkMessages));
    endpoints.put("/link/unread", link(this::linkUnread));
    // The tag pages (tag/): hashtags, the feeds of a music and of a sound cut from a video, tag
    // search and create, seeded from tags.json; go/feed/tag with a tabId is a hashtag's feed, whose
    // follow state is follow's (go/tag/favorite above).
    loadTags();
    endpoints.put("/rest/go/tag/operateTrend", this::trendHashTags);
    endpoints.put("/rest/go/tag/search", this::searchHashTags);
    endpoints.put("/rest/go/tag/validate", this::validateHashTag);
    endpoints.put("/rest/go/music/get", this::musicInfo);
    endpoints.put("/rest/go/audio/music/feed", this::musicFeed);
    endpoints.put("/rest/go/audio/ugc/feed", this::ugcSoundFeed);
    // The video editor: its filters (their lookup images zipped under /edit/filter/<id>.zip).
    loadEdit();
    endpoints.put("/rest/go/edit/filters", this::filters);
    // Its icon stickers: a tab's ("stickers", by keyword) and a search's ("giphys", Giphy's shape),
    // their images under /img/sticker_<id>.png.
    endpoints.put("/rest/go/sticker/list", this::stickers);
    endpoints.put("/rest/go/sticker/giphy", this::giphys);
    // The text stickers' fonts (system families).
    endpoints.put("/rest/go/edit/text/config", this::textConfig);
    // the start: the sign-in (the login bridge's stand-in)
    endpoints.put("/rest/go/user/login", this::login);
    // Push (push/core/api/PushApi): the pushes waiting for this device (push.json), the tokens bound,
    // the receipt and click stats.
    pushData = readData("push.json");
    pushData.getAsJsonArray("pendingMessages").forEach(message -> pendingPushes.add(message.getAsJsonObject()));
    endpoints.put("/rest/go/push/get", (params, host) -> pendingPushes());
    endpoints.put("/rest/go/push/bind", (params, host) -> bindPush(params));
    endpoints.put("/rest/go/push/stat/receive", (params, host) -> storePushRequest("go/push/stat/receive", params));
    endpoints.put("/rest/go/push/stat/click", (params, host) -> storePushRequest("go/push/stat/click", params));
    // Posters and MV templates (poster.json): the poster templates, their zips under /poster/.
    loadPosters();
    endpoints.put("/rest/go/config/poster/resource", this::posterResources);
    // MV templates (mv.json): the pinned and the other templates, their zips under /mv/; they are
    // also the templates of go/config/mvTemplateWithId.
    loadMvTemplates();
    endpoints.put("/rest/go/config/pinTemplate", (params, host) -> mvTemplates("pin", "", host));
    endpoints.put("/rest/go/config/moreTemplate",
        (params, host) -> mvTemplates("more", params.getOrDefault("pcursor", ""), host));
    endpoints.put("/rest/go/config/mvCopywriting", (params, host) -> mvCopywriting());
    // The move guide: its config (go/config/guide), from move.json.
    move = readData("move.json");
    endpoints.put("/rest/go/config/guide", (params, host) -> guideConfig());
    // Publishing (publish.json): a file uploaded whole, by parts (o/upload/part/*), through the
    // uploader's gateway (go/pipeline/*) or as pictures becomes a feed of the device's account, first
    // in the hot feed.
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
    // Home (home.json): the shoot tab's active guides (go/config/activeGuide), their icons under /img/.
    home = readData("home.json");
    endpoints.put("/rest/go/config/activeGuide", (params, host) -> activeGuides(host));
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

  /** Stops serving; a request still being handled is let finish (it may wait for this lock). */
  public void stop() {
    HttpServer running;
    synchronized (this) {
      running = server;
      server = null;
    }
    if (running != null) {
      running.stop(0);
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
        send(exchange, 200, "image/png", files.getOrDefault(path, IMAGE));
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
      byte[] music = path.startsWith("/music/") ? musicFile(path.substring(7)) : null;
      if (music != null) {
        send(exchange, 200, path.endsWith(".lrc") ? "text/plain" : "audio/mp4", music);
        return;
      }
      byte[] file = files.get(path);
      if (file != null) {
        send(exchange, 200, "application/octet-stream", file);
        return;
      }
      if (pages.containsKey(path)) {
        send(exchange, 200, "text/html; charset=utf-8", pages.get(path).getBytes(StandardCharsets.UTF_8));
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

  /**
   * The file served at a video feed's URL: an MP4 of the feed's size and length (360 x 640, 10 s,
   * as toFeed says), or the file published.
   */
  public byte[] video(String photoId) {
    if (published.containsKey(photoId)) {
      return published.get(photoId);
    }
    for (JsonObject feed : feeds) {
      if (feed.get("photoId").getAsString().equals(photoId) && feed.get("type").getAsInt() == 2) {
        return mp4(360, 640, 10000);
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
    if (params.containsKey("tabId")) {
      return hashTagFeed(params, host);
    }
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

  /** The start's configs, by name ("app", "startup"), as config.json holds them. */
  private final JsonObject configs;

  /** go/config/app and go/config/startup: the config's values at the top of the reply. */
  private synchronized JsonObject config(String name) {
    JsonObject reply = ok();
    configs.getAsJsonObject(name).entrySet().forEach(entry -> reply.add(entry.getKey(), entry.getValue().deepCopy()));
    return reply;
  }

  /** Replaces one value (as JSON) of the config name: "app" or "startup". */
  public synchronized void setConfigValue(String name, String key, String json) {
    configs.getAsJsonObject(name).add(key, new JsonParser().parse(json));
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
      user.addProperty("userId", entry.getKey());
      user.addProperty("followStatus", follows(me, entry.getKey()) ? 0 : 2);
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
    setFollowing(me, userId, "1".equals(params.get("ftype")));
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
      setFollowing(me, userId, false);
    } else {
      blockedUsers.remove(userId);
    }
    return ok();
  }

  /**
   * go/user/profile: a user's profile (form field userId) with their counts: fans (the seed's
   * plus their followers here), photos, followings and the likes their photos have.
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
        + relationList(userId, false).size());
    counts.addProperty("photo", photos);
    counts.addProperty("follow", (user.has("follows") ? user.get("follows").getAsInt() : 0)
        + relationList(userId, true).size());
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
    profile.addProperty("isFollowing", follows(me, userId));
    profile.addProperty("isBlocked", blockedUsers.contains(userId));
    JsonObject reply = ok();
    reply.add("userProfile", profile);
    return reply;
  }

  private final Map<String, JsonObject> musics = new LinkedHashMap<>();
  private final List<JsonObject> musicChannels = new ArrayList<>();
  /** The app's user's favourite music ids, newest first. */
  private final List<String> favoriteMusics = new ArrayList<>();

  private void loadMusic() {
    InputStream in = BackendServer.class.getResourceAsStream("music.json");
    try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
      for (JsonElement channel : data.getAsJsonArray("channels")) {
        musicChannels.add(channel.getAsJsonObject());
      }
      for (JsonElement music : data.getAsJsonArray("musics")) {
        musics.put(music.getAsJsonObject().get("id").getAsString(), music.getAsJsonObject());
      }
      for (JsonElement id : data.getAsJsonArray("favorites")) {
        favoriteMusics.add(id.getAsString());
      }
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException("music.json can't be read", e);
    }
  }

  /** go/music/channels: every channel, under "channels". */
  private synchronized JsonObject musicChannels(Map<String, String> params, String host) {
    JsonArray channels = new JsonArray();
    for (JsonObject stored : musicChannels) {
      JsonObject channel = stored.deepCopy();
      channel.addProperty("icon", "http://" + host + "/img/channel_" + stored.get("id").getAsString() + ".png");
      channels.add(channel);
    }
    JsonObject reply = ok();
    reply.add("channels", channels);
    return reply;
  }

  /** go/music/category: category 0 is the app's user's favourite music, newest first. */
  private synchronized JsonObject categoryMusics(Map<String, String> params, String host) {
    if (!"0".equals(params.get("categoryId"))) {
      return error(RESULT_NOT_FOUND, "no music category " + params.get("categoryId"));
    }
    List<JsonObject> favorites = new ArrayList<>();
    for (String id : favoriteMusics) {
      favorites.add(musics.get(id));
    }
    return musicPage(favorites, params, host);
  }

  /** go/music/channel: the music of the channel channelId. */
  private synchronized JsonObject channelMusics(Map<String, String> params, String host) {
    String channelId = params.get("channelId");
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject music : musics.values()) {
      for (JsonElement channel : music.getAsJsonArray("channels")) {
        if (channel.getAsString().equals(channelId)) {
          found.add(music);
        }
      }
    }
    JsonObject reply = musicPage(found, params, host);
    reply.addProperty("llsid", "channel-" + channelId);
    return reply;
  }

  /** go/music/search: the music whose name or artist holds the keyword, in any case. */
  private synchronized JsonObject searchMusics(Map<String, String> params, String host) {
    String keyword = params.getOrDefault("keyword", "").toLowerCase();
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject music : musics.values()) {
      if (music.get("name").getAsString().toLowerCase().contains(keyword)
          || music.get("artist").getAsString().toLowerCase().contains(keyword)) {
        found.add(music);
      }
    }
    JsonObject reply = musicPage(found, params, host);
    reply.addProperty("ussid", "search-" + keyword);
    return reply;
  }

  /** go/music/favorite/cancel: the music musicId is no longer a favourite. */
  private synchronized JsonObject unfavoriteMusic(Map<String, String> params, String host) {
    favoriteMusics.remove(params.get("musicId"));
    return ok();
  }

  /** One page of the music (form fields pcursor, the offset, and count), as the app's Music. */
  private JsonObject musicPage(List<JsonObject> found, Map<String, String> params, String host) {
    String pcursor = params.get("pcursor");
    int offset = pcursor == null || pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
    int end = Math.min(found.size(), offset + (params.containsKey("count")
        ? Integer.parseInt(params.get("count")) : pageSize));
    JsonArray page = new JsonArray();
    for (JsonObject stored : found.subList(offset, end)) {
      String id = stored.get("id").getAsString();
      JsonObject music = new JsonObject();
      for (String key : new String[] {"id", "name", "artist", "type", "duration", "desc"}) {
        if (stored.has(key)) {
          music.add(key, stored.get(key));
        }
      }
      music.addProperty("url", "http://" + host + "/music/" + id + ".m4a");
      if (stored.has("lrc")) {
        music.addProperty("lrc", "http://" + host + "/music/" + id + ".lrc");
      }
      music.addProperty("avatar_url", "http://" + host + "/img/music_" + id + ".png");
      music.addProperty("has_favorite", favoriteMusics.contains(id));
      page.add(music);
    }
    JsonObject reply = ok();
    reply.add("musics", page);
    reply.addProperty("pcursor", end < found.size() ? String.valueOf(end) : "no_more");
    return reply;
  }

  /** The file at /music/<name>: a music's 2 KB made from its id, or its lyrics; null if none. */
  public synchronized byte[] musicFile(String name) {
    JsonObject music = musics.get(name.replaceAll("\\.(m4a|lrc)$", ""));
    if (music == null) {
      return null;
    }
    if (name.endsWith(".lrc")) {
      if (!music.has("lrc")) {
        return null;
      }
      StringBuilder lrc = new StringBuilder();
      for (JsonElement line : music.getAsJsonArray("lrc")) {
        lrc.append(line.getAsString()).append('\n');
      }
      return lrc.toString().getBytes(StandardCharsets.UTF_8);
    }
    byte[] bytes = new byte[2048];
    new Random(name.hashCode()).nextBytes(bytes);
    return bytes;
  }

  // The comments on a photo. Each is stored as in comments.json; a reply has a root (the thread's
  // top-level comment) and replyTo (the comment it answers). The app's user is deviceUser.
  /** A comment may be deleted only by its author or by the photo's owner. */
  static final int RESULT_FORBIDDEN = 403;
  private final List<JsonObject> comments = new ArrayList<>();
  private final Set<String> likedComments = new TreeSet<>();
  /** Files served at their path: the uploaded voices ("/voice/<key>.aac"). */
  private final Map<String, byte[]> files = new HashMap<>();
  private final Map<String, Long> voiceDurations = new HashMap<>();
  private JsonObject commentConfig;
  private int lastCommentId;

  private void loadComments() {
    try (InputStreamReader reader = new InputStreamReader(
        BackendServer.class.getResourceAsStream("comments.json"), StandardCharsets.UTF_8)) {
      commentConfig = new JsonParser().parse(reader).getAsJsonObject();
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException("comments.json can't be read", e);
    }
    for (JsonElement comment : commentConfig.getAsJsonArray("comments")) {
      comments.add(comment.getAsJsonObject());
      lastCommentId = Math.max(lastCommentId, comment.getAsJsonObject().get("id").getAsInt());
    }
  }

  /** The id of the user the device is logged in as: the one who writes, likes and deletes. */
  public String getDeviceUser() {
    return commentConfig.get("deviceUser").getAsString();
  }

  private int commentSetting(String name) {
    return commentConfig.get(name).getAsInt();
  }

  private JsonObject findComment(String commentId) {
    for (JsonObject comment : comments) {
      if (comment.get("id").getAsString().equals(commentId)) {
        return comment;
      }
    }
    return null;
  }

  private static String text(JsonObject object, String name) {
    return object.has(name) ? object.get(name).getAsString() : null;
  }

  /** A photo's top-level comments, newest first, or a thread's replies, oldest first. */
  private List<JsonObject> commentsOf(String photoId, String root) {
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject comment : comments) {
      if (comment.get("photoId").getAsString().equals(photoId)
          && java.util.Objects.equals(text(comment, "root"), root)) {
        found.add(comment);
      }
    }
    found.sort((a, b) -> Integer.compare(a.get("time").getAsInt(), b.get("time").getAsInt())
        * (root == null ? -1 : 1));
    return found;
  }

  private static int offset(String pcursor) {
    return pcursor == null || pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
  }

  /** A page of the list from offset: the comments under "list", the next cursor. */
  private JsonObject page(List<JsonObject> all, int offset, int count, String listName,
      String host) {
    JsonArray list = new JsonArray();
    int end = Math.min(all.size(), offset + count);
    for (int i = offset; i < end; i++) {
      list.add(toComment(all.get(i), host));
    }
    JsonObject page = new JsonObject();
    page.add(listName, list);
    page.addProperty("pcursor", end < all.size() ? String.valueOf(end) : "no_more");
    return page;
  }

  /**
   * go/comment/list: a page of a photo's top-level comments (form fields photoId, pcursor), each
   * with its first replies under subCommentsMap; the first page starts with rootCommentId if given.
   */
  private synchronized JsonObject listComments(Map<String, String> params, String host) {
    String photoId = params.get("photoId");
    if (findFeed(photoId) == null) {
      return error(RESULT_NOT_FOUND, "no photo " + photoId);
    }
    List<JsonObject> roots = commentsOf(photoId, null);
    JsonObject first = findComment(params.get("rootCommentId"));
    if (first != null && roots.remove(first)) {
      roots.add(0, first);
    }
    int offset;
    try {
      offset = offset(params.get("pcursor"));
    } catch (NumberFormatException e) {
      return error(RESULT_BAD_PARAMS, "bad cursor " + params.get("pcursor"));
    }
    JsonObject reply = page(roots, offset, commentSetting("pageSize"), "rootComments", host);
    JsonObject threads = new JsonObject();
    for (JsonElement root : reply.getAsJsonArray("rootComments")) {
      String rootId = root.getAsJsonObject().get("comment_id").getAsString();
      threads.add(rootId, page(commentsOf(photoId, rootId), 0, commentSetting("firstReplies"),
          "subComments", host));
    }
    reply.add("subCommentsMap", threads);
    reply.addProperty("result", RESULT_OK);
    return reply;
  }

  /** go/comment/sublist: the replies of the thread rootCommentId of photoId after pcursor. */
  private synchronized JsonObject listReplies(Map<String, String> params, String host) {
    JsonObject root = findComment(params.get("rootCommentId"));
    if (root == null) {
      return error(RESULT_NOT_FOUND, "no comment " + params.get("rootCommentId"));
    }
    int offset;
    try {
      offset = offset(params.get("pcursor"));
    } catch (NumberFormatException e) {
      return error(RESULT_BAD_PARAMS, "bad cursor " + params.get("pcursor"));
    }
    JsonObject reply = page(commentsOf(root.get("photoId").getAsString(), text(root, "id")),
        offset, commentSetting("subPageSize"), "subComments", host);
    reply.addProperty("result", RESULT_OK);
    return reply;
  }

  /**
   * go/comment/add: the device user comments on photo_id: a text (type "0") or a voice uploaded
   * before (type "1", voiceKey). A reply (replyToCommentId) joins the thread of the comment it
   * answers, its content led by "Reply <name>：". The photo's comment count grows by one.
   */
  private synchronized JsonObject addComment(Map<String, String> params, String host) {
    JsonObject feed = findFeed(params.get("photo_id"));
    if (feed == null) {
      return error(RESULT_NOT_FOUND, "no photo " + params.get("photo_id"));
    }
    boolean voice = "1".equals(params.get("type"));
    String content = params.getOrDefault("content", "").trim();
    if (voice ? !voiceDurations.containsKey(params.get("voiceKey")) : content.isEmpty()) {
      return error(RESULT_BAD_PARAMS, voice ? "no voice " + params.get("voiceKey") : "no content");
    }
    JsonObject comment = new JsonObject();
    String replyToId = params.get("replyToCommentId");
    if (replyToId != null && !replyToId.isEmpty()) {
      JsonObject target = findComment(replyToId);
      if (target == null || !target.get("photoId").equals(feed.get("photoId"))) {
        return error(RESULT_NOT_FOUND, "no comment " + replyToId + " on this photo");
      }
      comment.addProperty("root", target.has("root") ? text(target, "root") : text(target, "id"));
      comment.addProperty("replyTo", replyToId);
      content = "Reply " + users.get(text(target, "authorId")).get("name").getAsString() + "："
          + content;
    }
    comment.addProperty("id", String.valueOf(++lastCommentId));
    comment.addProperty("photoId", feed.get("photoId").getAsString());
    comment.addProperty("authorId", getDeviceUser());
    comment.addProperty("content", content);
    comment.addProperty("likes", 0);
    int time = 0;
    for (JsonObject other : comments) {
      time = Math.max(time, other.get("time").getAsInt() + 1);
    }
    comment.addProperty("time", time);
    if (voice) {
      comment.addProperty("voiceKey", params.get("voiceKey"));
    }
    comments.add(comment);
    feed.addProperty("comments", feed.get("comments").getAsInt() + 1);
    JsonObject reply = toComment(comment, host);
    reply.addProperty("result", RESULT_OK);
    return reply;
  }

  /** go/comment/like: the device user likes (like "true") commentId or takes the like back. */
  private synchronized JsonObject likeComment(Map<String, String> params, String host) {
    String commentId = params.get("commentId");
    JsonObject comment = findComment(commentId);
    if (comment == null) {
      return error(RESULT_NOT_FOUND, "no comment " + commentId);
    }
    boolean like = "true".equals(params.get("like"));
    if (like ? likedComments.add(commentId) : likedComments.remove(commentId)) {
      comment.addProperty("likes", comment.get("likes").getAsInt() + (like ? 1 : -1));
    }
    return ok();
  }

  // follow: the account the app is signed in with (the app's requests don't name it), who follows
  // whom as (follower, followee) pairs oldest first, the hashtags and each user's followed tags.
  private String me;
  private final List<String[]> relations = new ArrayList<>();
  private final Map<String, JsonObject> tags = new LinkedHashMap<>();
  private final Map<String, List<String>> favoriteTags = new HashMap<>();

  private void loadFollows() {
    InputStream in = BackendServer.class.getResourceAsStream("follow.json");
    if (in == null) {
      throw new IllegalStateException("follow.json is not on the class path");
    }
    JsonObject data;
    try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      data = new JsonParser().parse(reader).getAsJsonObject();
    } catch (IOException e) {
      throw new IllegalStateException("follow.json can't be read", e);
    }
    me = data.get("me").getAsString();
    for (JsonElement pair : data.getAsJsonArray("follows")) {
      setFollowing(pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString(), true);
    }
    for (JsonElement tag : data.getAsJsonArray("tags")) {
      tags.put(tag.getAsJsonObject().get("id").getAsString(), tag.getAsJsonObject());
    }
    for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("favoriteTags").entrySet()) {
      List<String> ids = new ArrayList<>();
      entry.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
      favoriteTags.put(entry.getKey(), ids);
    }
  }

  private boolean follows(String follower, String followee) {
    return relationList(follower, true).contains(followee);
  }

  /** Follows (the pair becomes the newest) or unfollows. */
  private void setFollowing(String follower, String followee, boolean follow) {
    relations.removeIf(pair -> pair[0].equals(follower) && pair[1].equals(followee));
    if (follow) {
      relations.add(new String[] {follower, followee});
    }
  }

  /** The users userId follows (followings true) or its followers, newest first. */
  private List<String> relationList(String userId, boolean followings) {
    List<String> list = new ArrayList<>();
    for (int i = relations.size() - 1; i >= 0; i--) {
      String[] pair = relations.get(i);
      if (pair[followings ? 0 : 1].equals(userId)) {
        list.add(pair[followings ? 1 : 0]);
      }
    }
    return list;
  }

  /**
   * The items of the page that pcursor starts (an offset; null or empty for the first page), at
   * most size of them; the reply gets the next page's pcursor, "no_more" after the last.
   */
  private static <T> List<T> page(List<T> all, String pcursor, int size, JsonObject reply) {
    int offset = pcursor == null || pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
    int end = Math.min(all.size(), offset + size);
    reply.addProperty("pcursor", end < all.size() ? String.valueOf(end) : "no_more");
    return all.subList(Math.min(offset, end), end);
  }

  /**
   * go/relation/fol: the users touid follows (ftype 1) or its followers (2), newest first, a page
   * at a time by pcursor, each as the app's QUser with followStatus 0 when the app's user follows
   * them, otherwise 2.
   */
  private synchronized JsonObject followList(Map<String, String> params, String host) {
    String userId = params.get("touid");
    if (!users.containsKey(userId)) {
      return error(RESULT_NOT_FOUND, "no user " + userId);
    }
    List<String> ids = relationList(userId, "1".equals(params.get("ftype")));
    JsonObject reply = ok();
    JsonArray list = new JsonArray();
    for (String id : page(ids, params.get("pcursor"), pageSize, reply)) {
      JsonObject user = new JsonObject();
      user.addProperty("userId", id);
      user.addProperty("name", users.get(id).get("name").getAsString());
      user.addProperty("sex", users.get(id).get("sex").getAsString());
      user.addProperty("avatar", "http://" + host + "/img/avatar_" + id + ".png");
      user.addProperty("followStatus", follows(me, id) ? 0 : 2);
      list.add(user);
    }
    reply.add("users", list);
    return reply;
  }

  /** go/tag/favorite: the app's user follows (favorite "true") or unfollows the tag tagId. */
  private synchronized JsonObject favoriteTag(Map<String, String> params, String host) {
    String tagId = params.get("tagId");
    if (!tags.containsKey(tagId)) {
      return error(RESULT_UNKNOWN_TAG, "unknown tag " + tagId);
    }
    List<String> followed = favoriteTags.computeIfAbsent(me, key -> new ArrayList<>());
    followed.remove(tagId);
    if ("true".equals(params.get("favorite"))) {
      followed.add(tagId);
    }
    return ok();
  }

  /**
   * go/comment/delete: deletes commentId, with its replies when it is a top-level comment; only
   * its author or the photo's owner may. The photo's comment count drops by the number deleted.
   * An id that is no photo's comment is the comment a notice is about: the notice goes.
   */
  private synchronized JsonObject deleteComment(Map<String, String> params, String host) {
    JsonObject comment = findComment(params.get("commentId"));
    if (comment == null) {
      return deleteNotice(params.get("commentId"));
    }
    JsonObject feed = findFeed(text(comment, "photoId"));
    if (!getDeviceUser().equals(text(comment, "authorId"))
        && !getDeviceUser().equals(text(feed, "userId"))) {
      return error(RESULT_FORBIDDEN, "only the author or the photo's owner may delete it");
    }
    JsonArray ids = new JsonArray();
    for (JsonObject other : new ArrayList<>(comments)) {
      if (other == comment || text(comment, "id").equals(text(other, "root"))) {
        comments.remove(other);
        ids.add(text(other, "id"));
      }
    }
    feed.addProperty("comments", feed.get("comments").getAsInt() - ids.size());
    JsonObject reply = ok();
    reply.add("commentIds", ids);
    return reply;
  }

  /** go/comment/voice/upload: keeps the "file" part as a voice "duration" ms long; gives its key. */
  private synchronized JsonObject uploadVoice(Map<String, String> params, String host) {
    String file = params.get("file");
    long duration;
    try {
      duration = Long.parseLong(params.get("duration"));
    } catch (NumberFormatException e) {
      return error(RESULT_BAD_PARAMS, "bad duration " + params.get("duration"));
    }
    if (file == null || file.isEmpty()) {
      return error(RESULT_BAD_PARAMS, "no file");
    }
    String key = "voice" + (voiceDurations.size() + 1);
    files.put("/voice/" + key + ".aac", file.getBytes(StandardCharsets.ISO_8859_1));
    voiceDurations.put(key, duration);
    JsonObject reply = ok();
    reply.addProperty("voice_key", key);
    return reply;
  }

  /** A stored comment in the shape of the app's model.Comment (user_id: the photo's owner). */
  private JsonObject toComment(JsonObject stored, String host) {
    String id = text(stored, "id");
    JsonObject author = users.get(text(stored, "authorId"));
    JsonObject comment = new JsonObject();
    comment.addProperty("comment_id", id);
    comment.addProperty("photo_id", text(stored, "photoId"));
    comment.addProperty("user_id", text(findFeed(text(stored, "photoId")), "userId"));
    comment.addProperty("author_id", text(stored, "authorId"));
    comment.addProperty("author_name", text(author, "name"));
    comment.add("headurls", urls("http://" + host + "/img/avatar_" + text(stored, "authorId") + ".png"));
    comment.addProperty("content", text(stored, "content"));
    comment.addProperty("timestamp", 1500000000000L
        + Long.parseLong(text(stored, "photoId")) * 60000L + stored.get("time").getAsLong() * 60000L);
    comment.addProperty("like_count", stored.get("likes").getAsInt());
    comment.addProperty("like_state", likedComments.contains(id));
    comment.addProperty("hot_state", stored.get("likes").getAsInt() >= commentSetting("hotLikes"));
    if (stored.has("root")) {
      JsonObject answered = findComment(text(stored, "replyTo"));
      comment.addProperty("parentCommentId", text(stored, "root"));
      comment.addProperty("reply_to", answered == null ? null : text(answered, "authorId"));
      comment.addProperty("replyToUserName",
          answered == null ? null : text(users.get(text(answered, "authorId")), "name"));
    } else {
      comment.addProperty("reply_count", commentsOf(text(stored, "photoId"), id).size());
    }
    String voiceKey = text(stored, "voiceKey");
    comment.addProperty("type", voiceKey == null ? 0 : 1);
    if (voiceKey != null) {
      JsonObject voice = new JsonObject();
      voice.addProperty("url", "http://" + host + "/voice/" + voiceKey + ".aac");
      voice.addProperty("duration", voiceDurations.get(voiceKey));
      comment.add("voice", voice);
    }
    return comment;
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

  /** go/tag/favorite/list: the tags the app's user follows, newest first, limit a page by pcursor. */
  private synchronized JsonObject favoriteTags(Map<String, String> params, String host) {
    List<String> ids = new ArrayList<>(favoriteTags.getOrDefault(me, new ArrayList<>()));
    Collections.reverse(ids);
    JsonObject reply = ok();
    JsonArray list = new JsonArray();
    for (String id : page(ids, params.get("pcursor"), Integer.parseInt(params.get("limit")), reply)) {
      JsonObject stored = tags.get(id);
      JsonObject tag = new JsonObject();
      tag.addProperty("id", id);
      tag.addProperty("name", stored.get("name").getAsString());
      tag.addProperty("type", stored.get("type").getAsInt());
      tag.addProperty("coverUrl", "http://" + host + "/img/tag_" + id + ".png");
      JsonObject stats = new JsonObject();
      stats.addProperty("photoCount", stored.get("photoCount").getAsInt());
      tag.add("stats", stats);
      list.add(tag);
    }
    reply.add("taglist", list);
    return reply;
  }

  /** go/feed/follow: the feeds of the users the app's user follows, a page at a time by pcursor. */
  private synchronized JsonObject followFeed(Map<String, String> params, String host) {
    List<String> followed = relationList(me, true);
    List<JsonObject> all = new ArrayList<>();
    for (JsonObject feed : feeds) {
      if (followed.contains(feed.get("userId").getAsString())) {
        all.add(feed);
      }
    }
    JsonObject reply = ok();
    JsonArray list = new JsonArray();
    for (JsonObject feed : page(all, params.get("pcursor"), pageSize, reply)) {
      list.add(toFeed(feed, host));
    }
    reply.add("feeds", list);
    reply.addProperty("llsid", "follow-" + reply.get("pcursor").getAsString());
    reply.addProperty("type", "1");
    return reply;
  }

  /** The search seed data: hashtags, music, keywords, banners and cards (search.json). */
  private JsonObject searchData;

  private static JsonObject readData(String name) {
    try (InputStreamReader reader = new InputStreamReader(
        BackendServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
      return new JsonParser().parse(reader).getAsJsonObject();
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException(name + " can't be read", e);
    }
  }

  private int searchPageSize() {
    return searchData.get("pageSize").getAsInt();
  }

  /** go/search/trending and go/search/keywords: page "page" (from 1) of the keywords, round. */
  private synchronized JsonObject searchKeywords(Map<String, String> params) {
    JsonArray keywords = searchData.getAsJsonArray("keywords");
    int size = searchPageSize();
    int pages = (keywords.size() + size - 1) / size;
    int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
    int from = Math.floorMod(page - 1, pages) * size;
    JsonArray list = new JsonArray();
    for (int i = from; i < Math.min(from + size, keywords.size()); i++) {
      JsonObject keyword = new JsonObject();
      keyword.addProperty("keyword", keywords.get(i).getAsString());
      list.add(keyword);
    }
    JsonObject reply = ok();
    reply.add("list", list);
    return reply;
  }

  private static boolean matches(String text, String keyword) {
    return text != null && keyword != null && !keyword.isEmpty()
        && text.toLowerCase().contains(keyword.toLowerCase());
  }

  /** What keyword finds of a kind ("users", "tags", "music", "photos"), in the app's shapes. */
  private List<JsonObject> searchResults(String kind, String keyword, String host) {
    List<JsonObject> found = new ArrayList<>();
    if (kind.equals("users")) {
      for (JsonObject user : new TreeMap<>(users).values()) {
        if (matches(user.get("name").getAsString(), keyword)) {
          JsonObject item = new JsonObject();
          item.addProperty("userId", user.get("id").getAsString());
          item.addProperty("name", user.get("name").getAsString());
          item.addProperty("sex", user.get("sex").getAsString());
          item.add("avatars",
              urls("http://" + host + "/img/avatar_" + user.get("id").getAsString() + ".png"));
          found.add(item);
        }
      }
    } else if (kind.equals("tags")) {
      for (JsonElement element : searchData.getAsJsonArray("tags")) {
        JsonObject tag = element.getAsJsonObject();
        if (matches(tag.get("name").getAsString(), keyword)) {
          JsonObject item = new JsonObject();
          item.add("id", tag.get("id"));
          item.add("name", tag.get("name"));
          item.addProperty("photoCount", tag.getAsJsonArray("photos").size());
          found.add(item);
        }
      }
    } else if (kind.equals("music")) {
      for (JsonElement element : searchData.getAsJsonArray("music")) {
        JsonObject music = element.getAsJsonObject();
        if (matches(music.get("name").getAsString(), keyword)
            || matches(music.get("artist").getAsString(), keyword)) {
          found.add(toMusic(music));
        }
      }
    } else {
      for (JsonObject feed : feeds) {
        if (matches(feed.get("title").getAsString(), keyword)) {
          found.add(toFeed(feed, host));
        }
      }
    }
    return found;
  }

  private static JsonObject toMusic(JsonObject music) {
    JsonObject item = new JsonObject();
    item.add("id", music.get("id"));
    item.add("name", music.get("name"));
    item.add("artist", music.get("artist"));
    item.addProperty("type", 1);
    return item;
  }

  /** go/search/all: the first page of each kind that keyword finds. */
  private synchronized JsonObject searchAll(Map<String, String> params, String host) {
    JsonObject reply = ok();
    for (String kind : new String[] {"users", "tags", "music", "photos"}) {
      JsonArray list = new JsonArray();
      for (JsonObject item : searchResults(kind, params.get("keyword"), host)) {
        if (list.size() < searchPageSize()) {
          list.add(item);
        }
      }
      reply.add(kind, list);
    }
    return reply;
  }

  /** go/search/user, tag, music and photo: a page (pcursor: its offset) of what keyword finds. */
  private synchronized JsonObject searchPage(String kind, Map<String, String> params, String host) {
    return searchPageOf(searchResults(kind, params.get("keyword"), host), kind, params);
  }

  /** A reply with the page of list that pcursor (its offset) asks for, under field. */
  private JsonObject searchPageOf(List<JsonObject> list, String field, Map<String, String> params) {
    String pcursor = params.get("pcursor");
    int offset = pcursor == null || pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
    int end = Math.min(list.size(), offset + searchPageSize());
    JsonArray page = new JsonArray();
    for (int i = offset; i < end; i++) {
      page.add(list.get(i));
    }
    JsonObject reply = ok();
    reply.add(field, page);
    reply.addProperty("pcursor", end < list.size() ? String.valueOf(end) : "no_more");
    return reply;
  }

  /** go/search/recommend/tags: the hashtag groups, then the music groups, with their feeds. */
  private synchronized JsonObject recommendTagGroups(Map<String, String> params, String host) {
    List<JsonObject> groups = new ArrayList<>();
    for (String kind : new String[] {"tags", "music"}) {
      for (JsonElement element : searchData.getAsJsonArray(kind)) {
        JsonObject seed = element.getAsJsonObject();
        JsonObject label = new JsonObject();
        if (kind.equals("tags")) {
          label.add("id", seed.get("id"));
          label.add("name", seed.get("name"));
        } else {
          label.add("music", toMusic(seed));
        }
        JsonArray photos = new JsonArray();
        for (JsonElement photoId : seed.getAsJsonArray("photos")) {
          photos.add(toFeed(findFeed(photoId.getAsString()), host));
        }
        JsonObject group = new JsonObject();
        group.addProperty("type", kind.equals("tags") ? "HASH_TAG" : "MUSIC_TAG");
        group.add("tag", label);
        group.add("photos", photos);
        group.addProperty("photoCount", photos.size());
        groups.add(group);
      }
    }
    return searchPageOf(groups, "tags", params);
  }

  /** go/search/banners and cards: the seeds of kind, each with its image, under field. */
  private synchronized JsonObject searchActions(String kind, String field, String host) {
    JsonArray list = new JsonArray();
    for (JsonElement element : searchData.getAsJsonArray(kind)) {
      JsonObject action = element.getAsJsonObject().deepCopy();
      String id = action.has("bannerId") ? action.get("bannerId").getAsString()
          : action.get("id").getAsString();
      action.addProperty("resourceUrl", "http://" + host + "/img/" + kind + "_" + id + ".png");
      list.add(action);
    }
    JsonObject reply = ok();
    reply.add(field, list);
    return reply;
  }

  /** The web pages by path, the contact lists and files uploaded, the MV templates by id. */
  private final Map<String, String> pages = new HashMap<>();
  private final List<String> contactUploads = new ArrayList<>();
  private final Map<String, byte[]> uploads = new HashMap<>();
  private final Map<String, JsonObject> templates = new HashMap<>();

  private void loadWeb() {
    JsonObject data = readData("web.json");
    for (Map.Entry<String, JsonElement> page : data.getAsJsonObject("pages").entrySet()) {
      pages.put(page.getKey(), page.getValue().getAsString());
    }
    for (JsonElement template : data.getAsJsonArray("templates")) {
      templates.put(template.getAsJsonObject().get("templateId").getAsString(), template.getAsJsonObject());
    }
  }

  /** go/contacts/upload: a contact list (form field contacts, Base64 of its JSON) is kept. */
  private synchronized JsonObject uploadContacts(Map<String, String> params, String host) {
    try {
      byte[] contacts = Base64.getDecoder().decode(params.getOrDefault("contacts", ""));
      contactUploads.add(new String(contacts, StandardCharsets.UTF_8));
    } catch (IllegalArgumentException e) {
      return error(RESULT_BAD_PARAMS, "contacts are not Base64");
    }
    return ok();
  }

  /** The contact lists uploaded (JSON), oldest first. */
  public synchronized List<String> getContactUploads() {
    return new ArrayList<>(contactUploads);
  }

  /** go/upload/file: the file part is kept under the upload token given with it. */
  private synchronized JsonObject uploadFile(Map<String, String> params, String host) {
    String token = params.get("uploadToken");
    if (token == null || token.isEmpty() || !params.containsKey("file")) {
      return error(RESULT_BAD_PARAMS, "an upload needs its token and a file");
    }
    uploads.put(token, params.get("file").getBytes(StandardCharsets.ISO_8859_1));
    return ok();
  }

  /** The file uploaded under the token, or null. */
  public synchronized byte[] getUpload(String token) {
    return uploads.get(token);
  }

  /** go/config/mvTemplateWithId: the MV template of the form field templateId. */
  private synchronized JsonObject mvTemplate(Map<String, String> params, String host) {
    JsonObject template = templates.get(params.get("templateId"));
    if (template == null) {
      return error(RESULT_NOT_FOUND, "no template " + params.get("templateId"));
    }
    JsonObject reply = ok();
    reply.add("template", withMvUrls(template, host));
    return reply;
  }

  // Profile: the device user's (getDeviceUser) notices and avatar, the official account's messages.
  private final List<JsonObject> notices = new ArrayList<>();
  private final List<JsonObject> officialMessages = new ArrayList<>();
  private JsonObject officialUser;
  private final Map<String, String> avatarPaths = new HashMap<>();
  private int avatarUploads;

  private void loadProfileData() {
    InputStream in = BackendServer.class.getResourceAsStream("profile.json");
    try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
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
    user.addProperty("followStatus", follows(me, userId) ? 0 : 2);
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
        user.addProperty("isBlocked", blockedUsers.contains(userId.trim()));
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

  /** Removes the device user's notice whose comment is id (see deleteComment). */
  private synchronized JsonObject deleteNotice(String id) {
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
    String path = "/img/avatar_" + getDeviceUser() + "_" + (++avatarUploads) + ".png";
    files.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
    avatarPaths.put(getDeviceUser(), path);
    JsonObject reply = ok();
    reply.addProperty("user_id", getDeviceUser());
    reply.addProperty("headurl", avatarUrl(getDeviceUser(), host));
    reply.add("headurls", urls(avatarUrl(getDeviceUser(), host)));
    return reply;
  }

  /** The image served at the path, as uploaded, or null. */
  public synchronized byte[] getUploadedImage(String path) {
    return files.get(path);
  }

  /** The result code of a token the server refuses (revoked, or none given). */
  static final int RESULT_TOKEN_INVALID = 401;
  /** Every private message, in the order sent: seq, sender, target, type, subBiz, text, payload, time. */
  private final List<JsonObject> messages = new ArrayList<>();
  /** The seq of the last message that a user read in a conversation, by "user|peer". */
  private final Map<String, Long> readSeqs = new HashMap<>();
  /** Tokens that the server no longer takes (service, IM and pass tokens alike). */
  private final Set<String> revokedTokens = new TreeSet<>();
  /** The token each user last logged in to the link with. */
  private final Map<String, String> linkTokens = new HashMap<>();

  /** The token the user last logged in to the link with, or null. */
  public synchronized String linkToken(String userId) {
    return linkTokens.get(userId);
  }

  /** Takes the token no longer: the link and the token refresh refuse it from now on. */
  public synchronized void revokeToken(String token) {
    revokedTokens.add(token);
  }

  /** Stores a private message from one user to another (payload null for none); its seq. */
  public synchronized long sendMessage(String from, String to, int subBiz, String text, byte[] payload) {
    JsonObject message = new JsonObject();
    long seq = messages.size() + 1;
    long last = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("time").getAsLong();
    message.addProperty("seq", seq);
    message.addProperty("sender", from);
    message.addProperty("target", to);
    message.addProperty("type", 0);
    message.addProperty("subBiz", subBiz);
    message.addProperty("text", text);
    if (payload != null) {
      message.addProperty("payload", Base64.getEncoder().encodeToString(payload));
    }
    // Times only go forward, so that the newest conversation is always last.
    message.addProperty("time", Math.max(System.currentTimeMillis(), last + 1));
    messages.add(message);
    readSeqs.put(from + "|" + to, seq);
    return seq;
  }

  /** The messages between two users, oldest first. */
  public synchronized List<JsonObject> messagesBetween(String user, String peer) {
    List<JsonObject> between = new ArrayList<>();
    for (JsonObject message : messages) {
      String sender = message.get("sender").getAsString();
      String target = message.get("target").getAsString();
      if (sender.equals(user) && target.equals(peer) || sender.equals(peer) && target.equals(user)) {
        between.add(message.deepCopy());
      }
    }
    return between;
  }

  /** Messages from peer to user that user hasn't read. */
  private int unread(String user, String peer) {
    long read = readSeqs.getOrDefault(user + "|" + peer, 0L);
    int count = 0;
    for (JsonObject message : messagesBetween(user, peer)) {
      if (message.get("sender").getAsString().equals(peer) && message.get("seq").getAsLong() > read) {
        count++;
      }
    }
    return count;
  }

  private boolean isValidToken(String token) {
    return token != null && !token.isEmpty() && !revokedTokens.contains(token);
  }

  /** A link endpoint of a logged-in user: refused unless the request's token holds. */
  private Endpoint link(java.util.function.Function<Map<String, String>, JsonObject> handler) {
    return (params, host) -> {
      synchronized (this) {
        return isValidToken(params.get("token")) ? handler.apply(params) : error(RESULT_TOKEN_INVALID, "token refused");
      }
    };
  }

  /**
   * go/token/refresh: new credentials for a pass token that still holds (which is then used up):
   * a service token, an IM token (hex of its UTF-8 bytes, the way the app's TokenCipher stand-in
   * reads it back), the next pass token and the same sid.
   */
  private synchronized JsonObject refreshToken(Map<String, String> params) {
    String passToken = params.get("passToken");
    if (!isValidToken(passToken)) {
      return error(RESULT_TOKEN_INVALID, "pass token refused");
    }
    revokedTokens.add(passToken);
    String serial = Long.toHexString(new Random().nextLong());
    StringBuilder salt = new StringBuilder();
    for (byte b : ("im-" + serial).getBytes(StandardCharsets.UTF_8)) {
      salt.append(String.format("%02x", b));
    }
    JsonObject reply = ok();
    reply.addProperty("kwaigo.api_st", "st-" + serial);
    reply.addProperty("kwaigo.api_client_salt", salt.toString());
    reply.addProperty("passToken", "pass-" + serial);
    reply.addProperty("sid", params.get("sid"));
    return reply;
  }

  /** link/login: a user (uid) logs in with a token; the reply names the latest seq. */
  private synchronized JsonObject linkLogin(Map<String, String> params) {
    if (!isValidToken(params.get("token"))) {
      return error(RESULT_TOKEN_INVALID, "token refused");
    }
    if (!users.containsKey(params.get("uid"))) {
      return error(RESULT_NOT_FOUND, "no user " + params.get("uid"));
    }
    linkTokens.put(params.get("uid"), params.get("token"));
    JsonObject reply = ok();
    reply.addProperty("seq", messages.size());
    return reply;
  }

  /** link/send: the user's message (peer, type, subBiz, text, payload in base64) to peer. */
  private synchronized JsonObject linkSend(Map<String, String> params) {
    if (!users.containsKey(params.get("peer"))) {
      return error(RESULT_NOT_FOUND, "no user " + params.get("peer"));
    }
    String payload = params.get("payload");
    long seq = sendMessage(params.get("uid"), params.get("peer"), Integer.parseInt(params.get("subBiz")),
        params.getOrDefault("text", ""), payload == null ? null : Base64.getDecoder().decode(payload));
    JsonObject reply = ok();
    reply.add("message", messages.get((int) seq - 1).deepCopy());
    return reply;
  }

  /** link/sync: the messages sent to the user after seq "after". */
  private synchronized JsonObject linkSync(Map<String, String> params) {
    long after = Long.parseLong(params.get("after"));
    JsonArray found = new JsonArray();
    for (JsonObject message : messages) {
      if (message.get("seq").getAsLong() > after && message.get("target").getAsString().equals(params.get("uid"))) {
        found.add(message.deepCopy());
      }
    }
    JsonObject reply = ok();
    reply.add("messages", found);
    return reply;
  }

  /**
   * link/conversations: the user's conversations, newest first: the peer, the time and text of the
   * latest message, and the unread count. Every one is in category 0; others hold none.
   */
  private synchronized JsonObject linkConversations(Map<String, String> params) {
    String user = params.get("uid");
    Map<String, JsonObject> latest = new LinkedHashMap<>();
    int first = "0".equals(params.get("category")) ? messages.size() - 1 : -1;
    for (int i = first; i >= 0; i--) {
      JsonObject message = messages.get(i);
      String sender = message.get("sender").getAsString();
      String target = message.get("target").getAsString();
      String peer = sender.equals(user) ? target : target.equals(user) ? sender : null;
      if (peer != null && !latest.containsKey(peer)) {
        latest.put(peer, message);
      }
    }
    JsonArray list = new JsonArray();
    for (Map.Entry<String, JsonObject> entry : latest.entrySet()) {
      JsonObject conversation = new JsonObject();
      conversation.addProperty("target", entry.getKey());
      conversation.add("updated", entry.getValue().get("time"));
      conversation.add("text", entry.getValue().get("text"));
      conversation.addProperty("unread", unread(user, entry.getKey()));
      list.add(conversation);
    }
    JsonObject reply = ok();
    reply.add("conversations", list);
    return reply;
  }

  /** link/messages: the conversation with peer, oldest first; the user has read it all then. */
  private synchronized JsonObject linkMessages(Map<String, String> params) {
    JsonArray list = new JsonArray();
    for (JsonObject message : messagesBetween(params.get("uid"), params.get("peer"))) {
      list.add(message);
      readSeqs.put(params.get("uid") + "|" + params.get("peer"), message.get("seq").getAsLong());
    }
    JsonObject reply = ok();
    reply.add("messages", list);
    return reply;
  }

  /** link/unread: the unread messages of all the user's conversations in the category. */
  private synchronized JsonObject linkUnread(Map<String, String> params) {
    JsonObject conversations = linkConversations(params);
    int count = 0;
    for (JsonElement conversation : conversations.getAsJsonArray("conversations")) {
      count += conversation.getAsJsonObject().get("unread").getAsInt();
    }
    JsonObject reply = ok();
    reply.addProperty("count", count);
    return reply;
  }

  // The tag pages. A hashtag is stored as in tags.json: id, name, description, authorId and the
  // photo ids of its feeds; musicFeeds and ugcSounds name the feeds that use a music or a sound.
  private final Map<String, JsonObject> hashTags = new LinkedHashMap<>();
  private final Map<String, List<String>> musicFeeds = new HashMap<>();
  private final Map<String, List<String>> ugcSounds = new HashMap<>();

  private void loadTags() {
    InputStream in = BackendServer.class.getResourceAsStream("tags.json");
    try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
      for (JsonElement tag : data.getAsJsonArray("hashtags")) {
        hashTags.put(tag.getAsJsonObject().get("id").getAsString(), tag.getAsJsonObject());
      }
      for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("musicFeeds").entrySet()) {
        musicFeeds.put(entry.getKey(), strings(entry.getValue()));
      }
      for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("ugcSounds").entrySet()) {
        ugcSounds.put(entry.getKey(), strings(entry.getValue()));
      }
    } catch (IOException | NullPointerException e) {
      throw new IllegalStateException("tags.json can't be read", e);
    }
  }

  private static List<String> strings(JsonElement array) {
    List<String> list = new ArrayList<>();
    array.getAsJsonArray().forEach(item -> list.add(item.getAsString()));
    return list;
  }

  /** The stored feeds of the photo ids: hot, in the order tags.json ranks them, or newest first. */
  private List<JsonObject> feedsOf(List<String> photoIds, boolean newest) {
    List<JsonObject> list = new ArrayList<>();
    for (String photoId : photoIds) {
      list.add(findFeed(photoId));
    }
    if (newest) {
      list.sort((a, b) -> Long.compare(b.get("photoId").getAsLong(), a.get("photoId").getAsLong()));
    }
    return list;
  }

  /** One page of the feeds (form fields pcursor, the offset, and count), each changed by decorate. */
  private JsonObject feedPage(List<JsonObject> all, Map<String, String> params, String host,
      Consumer<JsonObject> decorate) {
    String pcursor = params.get("pcursor");
    int offset = pcursor == null || pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
    String count = params.get("count");
    int end = Math.min(all.size(), offset + (count == null || count.isEmpty() ? pageSize : Integer.parseInt(count)));
    JsonArray page = new JsonArray();
    for (JsonObject stored : all.subList(Math.min(offset, end), end)) {
      JsonObject feed = toFeed(stored, host);
      decorate.accept(feed.getAsJsonObject("photo"));
      page.add(feed);
    }
    JsonObject reply = ok();
    reply.add("feeds", page);
    reply.addProperty("pcursor", end < all.size() ? String.valueOf(end) : "no_more");
    reply.addProperty("llsid", "tag-" + offset);
    reply.addProperty("type", "1");
    return reply;
  }

  /**
   * go/feed/tag of a hashtag (form field tagId, or tagName when the id is empty): its feeds, hot
   * (tabId 1) or newest first (2), with the tag's description, author, photo count and
   * whether the app's user follows it.
   */
  private JsonObject hashTagFeed(Map<String, String> params, String host) {
    JsonObject tag = hashTags.get(params.getOrDefault("tagId", ""));
    for (JsonObject each : hashTags.values()) {
      if (tag == null && each.get("name").getAsString().equals(params.get("tagName"))) {
        tag = each;
      }
    }
    if (tag == null) {
      return error(RESULT_UNKNOWN_TAG, "unknown hashtag " + params.get("tagName"));
    }
    List<String> photos = strings(tag.get("photos"));
    JsonObject reply = feedPage(feedsOf(photos, "2".equals(params.get("tabId"))), params, host, photo -> { });
    String id = tag.get("id").getAsString();
    reply.addProperty("tagId", id);
    JsonObject description = new JsonObject();
    description.add("tag", tag.get("name"));
    description.add("description", tag.get("description"));
    reply.add("tag", description);
    JsonObject stats = new JsonObject();
    stats.addProperty("photoCount", photos.size());
    reply.add("tagStats", stats);
    if (tag.has("authorId")) {
      String authorId = tag.get("authorId").getAsString();
      reply.addProperty("tagAuthorId", authorId);
      reply.add("tagAuthorName", users.get(authorId).get("name"));
      reply.addProperty("authorHead", "http://" + host + "/img/avatar_" + authorId + ".png");
    }
    reply.addProperty("isTagFavorited", favoriteTags.getOrDefault(me, new ArrayList<>()).contains(id));
    return reply;
  }

  /** The hashtags as tag items: id, name and photo count (count and photoCount). */
  private JsonArray hashTagItems(List<JsonObject> tags, String keyword, int max) {
    JsonArray items = new JsonArray();
    for (JsonObject tag : tags.subList(0, Math.min(max, tags.size()))) {
      JsonObject item = new JsonObject();
      item.addProperty("id", tag.get("id").getAsLong());
      item.addProperty("tagId", tag.get("id").getAsLong());
      item.add("name", tag.get("name"));
      item.add("tag", tag.get("name"));
      item.addProperty("count", tag.getAsJsonArray("photos").size());
      item.addProperty("photoCount", tag.getAsJsonArray("photos").size());
      item.addProperty("exactMatch", tag.get("name").getAsString().equalsIgnoreCase(keyword));
      items.add(item);
    }
    return items;
  }

  /** go/tag/operateTrend: the hashtags with the most feeds first, count of them, under "tags". */
  private synchronized JsonObject trendHashTags(Map<String, String> params, String host) {
    List<JsonObject> tags = new ArrayList<>(hashTags.values());
    tags.sort((a, b) -> b.getAsJsonArray("photos").size() - a.getAsJsonArray("photos").size());
    JsonObject reply = ok();
    reply.add("tags", hashTagItems(tags, null, Integer.parseInt(params.get("count"))));
    return reply;
  }

  /** go/tag/search: the hashtags whose name holds the keyword in any case, under "tags". */
  private synchronized JsonObject searchHashTags(Map<String, String> params, String host) {
    String keyword = params.getOrDefault("keyword", "");
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject tag : hashTags.values()) {
      if (tag.get("name").getAsString().toLowerCase().contains(keyword.toLowerCase())) {
        found.add(tag);
      }
    }
    JsonObject reply = ok();
    reply.add("tags", hashTagItems(found, keyword, Integer.parseInt(params.get("count"))));
    return reply;
  }

  /** go/tag/validate: whether the name tag is a hashtag already and may be one (letters, digits, _). */
  private synchronized JsonObject validateHashTag(Map<String, String> params, String host) {
    String name = params.getOrDefault("tag", "");
    boolean exists = false;
    for (JsonObject tag : hashTags.values()) {
      exists |= tag.get("name").getAsString().equalsIgnoreCase(name);
    }
    JsonObject reply = ok();
    reply.addProperty("exist", exists);
    reply.addProperty("legal", name.matches("[\\p{L}\\p{N}_]{1,30}"));
    return reply;
  }

  /** The music of music.json with the id in the shape of the app's Music, or null. */
  private JsonElement musicJson(String id, String host) {
    JsonObject stored = musics.get(id);
    return stored == null ? null : musicPage(Collections.singletonList(stored),
        new HashMap<>(), host).getAsJsonArray("musics").get(0);
  }

  /** go/music/get: the music musicId, under "music". */
  private synchronized JsonObject musicInfo(Map<String, String> params, String host) {
    JsonElement music = musicJson(params.get("musicId"), host);
    if (music == null) {
      return error(RESULT_NOT_FOUND, "no music " + params.get("musicId"));
    }
    JsonObject reply = ok();
    reply.add("music", music);
    return reply;
  }

  /** go/audio/music/feed: the feeds using the music music_id (sort_type 1: hot, 2: new), and their count. */
  private synchronized JsonObject musicFeed(Map<String, String> params, String host) {
    String id = params.get("music_id");
    JsonElement music = musicJson(id, host);
    if (music == null) {
      return error(RESULT_NOT_FOUND, "no music " + id);
    }
    List<String> photos = musicFeeds.getOrDefault(id, new ArrayList<>());
    JsonObject reply = feedPage(feedsOf(photos, "2".equals(params.get("sort_type"))), params, host,
        photo -> photo.add("music", music));
    reply.addProperty("count", photos.size());
    return reply;
  }

  /**
   * go/audio/ugc/feed: the feeds using the sound cut from the video of ugc_photo_id (sort_type 1:
   * hot, 2: new), their count, and the sound's author (the video's).
   */
  private synchronized JsonObject ugcSoundFeed(Map<String, String> params, String host) {
    String id = params.get("ugc_photo_id");
    JsonObject source = findFeed(id);
    if (!ugcSounds.containsKey(id) || source == null) {
      return error(RESULT_NOT_FOUND, "no sound " + id);
    }
    JsonObject user = users.get(source.get("userId").getAsString());
    JsonObject sound = new JsonObject();
    sound.addProperty("ugc_sound_id", id);
    sound.add("author_name", user.get("name"));
    sound.add("cover", urls("http://" + host + "/img/cover_" + id + ".png"));
    List<String> photos = ugcSounds.get(id);
    JsonObject reply = feedPage(feedsOf(photos, "2".equals(params.get("sort_type"))), params, host,
        photo -> photo.add("ugc_sound", sound));
    JsonObject author = new JsonObject();
    author.add("user_id", user.get("id"));
    author.add("user_name", user.get("name"));
    author.addProperty("headurl", "http://" + host + "/img/avatar_" + user.get("id").getAsString() + ".png");
    author.addProperty("followStatus", follows(me, user.get("id").getAsString()) ? 0 : 2);
    reply.add("ugcSoundAuthor", author);
    reply.addProperty("count", photos.size());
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

  /** go/edit/text/config: the text stickers' fonts, each a system family. */
  private synchronized JsonObject textConfig(Map<String, String> params, String host) {
    JsonObject reply = ok();
    reply.add("config", edit.get("textConfig"));
    return reply;
  }

  /** go/sticker/list: the stickers of the keyword (a tab's), in one page. */
  private synchronized JsonObject stickers(Map<String, String> params, String host) {
    JsonArray stickers = new JsonArray();
    for (JsonObject sticker : stickersOf("stickers", params.get("keyword"), host)) {
      JsonObject info = new JsonObject();
      info.add("id", sticker.get("id"));
      info.addProperty("type", 1);
      for (String key : new String[] {"image", "width", "height"}) {
        info.add(key, sticker.get(key));
      }
      stickers.add(info);
    }
    JsonObject reply = ok();
    reply.add("stickers", stickers);
    reply.addProperty("pcursor", "no_more");
    return reply;
  }

  /** go/sticker/giphy: the Giphy stickers whose keyword holds the search's, 4 a page from offset. */
  private synchronized JsonObject giphys(Map<String, String> params, String host) {
    List<JsonObject> found = stickersOf("giphys", params.get("keyword"), host);
    int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
    JsonArray data = new JsonArray();
    for (JsonObject sticker : found.subList(Math.min(offset, found.size()), Math.min(offset + 4, found.size()))) {
      JsonObject image = new JsonObject();
      for (String key : new String[] {"width", "height"}) {
        image.add(key, sticker.get(key));
      }
      image.add("url", sticker.get("image"));
      JsonObject images = new JsonObject();
      images.add("fixed_width", image);
      images.add("fixed_height", image);
      JsonObject item = new JsonObject();
      item.add("id", sticker.get("id"));
      item.add("images", images);
      data.add(item);
    }
    JsonObject pagination = new JsonObject();
    pagination.addProperty("total_count", found.size());
    pagination.addProperty("count", data.size());
    pagination.addProperty("offset", offset);
    JsonObject giphys = new JsonObject();
    giphys.add("data", data);
    giphys.add("pagination", pagination);
    JsonObject reply = ok();
    reply.add("giphys", giphys);
    return reply;
  }

  /**
   * The stickers of edit.json's list whose keyword holds the one asked for (any case), each with
   * its image's URL; the image, a PNG of the sticker's size and colour, is made on first use.
   */
  private List<JsonObject> stickersOf(String list, String keyword, String host) {
    List<JsonObject> found = new ArrayList<>();
    for (JsonElement element : edit.getAsJsonArray(list)) {
      JsonObject sticker = element.getAsJsonObject().deepCopy();
      if (keyword == null || !sticker.get("keyword").getAsString().toLowerCase().contains(keyword.toLowerCase())) {
        continue;
      }
      String path = "/img/sticker_" + sticker.get("id").getAsString() + ".png";
      if (!files.containsKey(path)) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(sticker.get("width").getAsInt(),
            sticker.get("height").getAsInt(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        int color = (int) Long.parseLong(sticker.get("color").getAsString().substring(1), 16);
        for (int y = 0; y < image.getHeight(); y++) {
          for (int x = 0; x < image.getWidth(); x++) {
            image.setRGB(x, y, color);
          }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
          javax.imageio.ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
        files.put(path, bytes.toByteArray());
      }
      sticker.addProperty("image", "http://" + host + path);
      found.add(sticker);
    }
    return found;
  }

  /** The tokens issued by go/user/login, and the user each signs in. */
  private final Map<String, String> tokens = new HashMap<>();

  /** go/user/login: signs the user userId in with a new token ("kwaigo.api_st"). */
  private synchronized JsonObject login(Map<String, String> params, String host) {
    String userId = params.get("userId");
    JsonObject user = users.get(userId);
    if (user == null) {
      return error(RESULT_NOT_FOUND, "no user " + userId);
    }
    String token = "token-" + userId + "-" + (tokens.size() + 1);
    tokens.put(token, userId);
    JsonObject info = new JsonObject();
    info.addProperty("user_id", userId);
    info.addProperty("user_name", user.get("name").getAsString());
    info.addProperty("headurl", "http://" + host + "/img/avatar_" + userId + ".png");
    JsonObject reply = ok();
    reply.addProperty("kwaigo.api_st", token);
    reply.addProperty("passToken", token);
    reply.add("user", info);
    return reply;
  }

  /** The user a token issued by go/user/login signs in, or null. */
  public synchronized String getTokenUser(String token) {
    return tokens.get(token);
  }

  // Push: the messages waiting for this device, handed out once; the token bound for each
  // provider; each bind and stat request as its form fields, kept by path.
  private JsonObject pushData;
  private final List<JsonObject> pendingPushes = new ArrayList<>();
  private final Map<String, String> pushTokens = new TreeMap<>();
  private final Map<String, List<Map<String, String>>> pushRequests = new HashMap<>();
  private int refusedPushBinds;

  /** go/push/get: the pushes not yet handed out (as "pushMessages"). */
  private synchronized JsonObject pendingPushes() {
    JsonArray messages = new JsonArray();
    pendingPushes.forEach(messages::add);
    pendingPushes.clear();
    JsonObject reply = ok();
    reply.add("pushMessages", messages);
    return reply;
  }

  /** go/push/bind: binds provider_token to this device for provider; the reply sets the bind interval. */
  private synchronized JsonObject bindPush(Map<String, String> params) {
    String provider = params.get("provider");
    String token = params.get("provider_token");
    if (provider == null || provider.isEmpty() || token == null || token.isEmpty()) {
      return error(RESULT_BAD_PARAMS, "provider and provider_token are needed");
    }
    JsonObject reply = storePushRequest("go/push/bind", params);
    if (refusedPushBinds > 0) {
      refusedPushBinds--;
      return error(503, "the server is busy");
    }
    pushTokens.put(provider, token);
    reply.add("bind_interval_ms", pushData.get("bindIntervalMs"));
    return reply;
  }

  /** The next count binds are refused (the server is busy), though each is kept as a request. */
  public synchronized void refusePushBinds(int count) {
    refusedPushBinds = count;
  }

  private synchronized JsonObject storePushRequest(String path, Map<String, String> params) {
    pushRequests.computeIfAbsent(path, key -> new ArrayList<>()).add(new TreeMap<>(params));
    return ok();
  }

  /** The token bound for provider (e.g. "firebase"), or null. */
  public synchronized String getPushToken(String provider) {
    return pushTokens.get(provider);
  }

  /** The form fields of each request to path (e.g. "go/push/stat/click"), oldest first. */
  public synchronized List<Map<String, String>> getPushRequests(String path) {
    return new ArrayList<>(pushRequests.getOrDefault(path, new ArrayList<>()));
  }

  /** The poster templates as listed (their zips are in files, under /poster/<id>.zip). */
  private final List<JsonObject> posters = new ArrayList<>();

  /** Each poster's zip holds its layout.json and the bg.png its layout names as "${0}/bg.png". */
  private void loadPosters() {
    for (JsonElement element : readData("poster.json").getAsJsonArray("posters")) {
      JsonObject poster = element.getAsJsonObject();
      Map<String, byte[]> entries = new LinkedHashMap<>();
      entries.put("layout.json", gson.toJson(poster.remove("layout")).getBytes(StandardCharsets.UTF_8));
      entries.put("bg.png", IMAGE);
      files.put("/poster/" + poster.get("id").getAsInt() + ".zip", zip(entries));
      posters.add(poster);
    }
  }

  /** A zip of the named entries. */
  static byte[] zip(Map<String, byte[]> entries) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
      for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
        out.putNextEntry(new java.util.zip.ZipEntry(entry.getKey()));
        out.write(entry.getValue());
        out.closeEntry();
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  /** go/config/poster/resource: every poster template, with its cover and its zip's URL. */
  private synchronized JsonObject posterResources(Map<String, String> params, String host) {
    JsonArray items = new JsonArray();
    for (JsonObject stored : posters) {
      JsonObject item = stored.deepCopy();
      int id = item.get("id").getAsInt();
      item.addProperty("resource", "http://" + host + "/poster/" + id + ".zip");
      item.addProperty("cover", "http://" + host + "/img/poster" + id + ".png");
      items.add(item);
    }
    JsonObject reply = ok();
    reply.add("items", items);
    return reply;
  }

  /** The MV template lists of mv.json ("pin", "more") and its page size. */
  private JsonObject mvData;

  /**
   * Each MV template's zip holds its config.json (the renderer's assets and the blend), a video of
   * its size and length (templateVideo.mp4, MP4 boxes without samples), its background audio and,
   * where it has them, its lyrics (backgroundLyrics.lrc) and its essay (essay_config.json, the
   * texts in essay_text.json).
   */
  private void loadMvTemplates() {
    mvData = readData("mv.json");
    for (JsonElement element : mvData.getAsJsonArray("templates")) {
      JsonObject template = element.getAsJsonObject();
      String id = template.get("templateId").getAsString();
      Map<String, byte[]> entries = new LinkedHashMap<>();
      entries.put("config.json", gson.toJson(template.remove("config")).getBytes(StandardCharsets.UTF_8));
      entries.put("templateVideo.mp4", mp4(template.get("width").getAsInt(),
          template.get("height").getAsInt(), template.get("videoLengthMillis").getAsInt()));
      entries.put("backgroundAudio.mp3", mp4("soun", 0, 0, template.get("videoLengthMillis").getAsInt()));
      if (template.has("essayConfig")) {
        entries.put("essay_config.json", gson.toJson(template.remove("essayConfig")).getBytes(StandardCharsets.UTF_8));
        entries.put("essay_text.json", gson.toJson(template.remove("essayText")).getBytes(StandardCharsets.UTF_8));
      }
      if (template.has("lyrics")) {
        entries.put("backgroundLyrics.lrc", template.remove("lyrics").getAsString().getBytes(StandardCharsets.UTF_8));
      }
      files.put("/mv/" + id + ".zip", zip(entries));
      templates.put(id, template);
    }
  }

  private int nextCopywriting;

  /** go/config/mvCopywriting: the copywritings of mv.json, the next one each time, round again. */
  private synchronized JsonObject mvCopywriting() {
    JsonArray copywritings = mvData.getAsJsonArray("copywritings");
    JsonObject reply = ok();
    reply.add("texts", copywritings.get(nextCopywriting++ % copywritings.size()));
    return reply;
  }

  /** A template with the URLs of its cover and, for one of mv.json, of its zip and video. */
  private JsonObject withMvUrls(JsonObject stored, String host) {
    JsonObject template = stored.deepCopy();
    String id = template.get("templateId").getAsString();
    template.addProperty("coverUrl", "http://" + host + "/img/mv" + id + ".png");
    if (files.containsKey("/mv/" + id + ".zip")) {
      template.addProperty("resourcesUrl", "http://" + host + "/mv/" + id + ".zip");
    }
    return template;
  }

  /**
   * go/config/pinTemplate and go/config/moreTemplate: a list's templates (pageSize a page from the
   * offset pcursor; the pinned ones in one page), its title on its first page.
   */
  private synchronized JsonObject mvTemplates(String list, String pcursor, String host) {
    JsonArray ids = mvData.getAsJsonObject(list).getAsJsonArray("templates");
    int offset;
    try {
      offset = pcursor.isEmpty() ? 0 : Integer.parseInt(pcursor);
    } catch (NumberFormatException e) {
      return error(RESULT_BAD_PARAMS, "bad pcursor " + pcursor);
    }
    int end = list.equals("pin") ? ids.size() : Math.min(ids.size(), offset + mvData.get("pageSize").getAsInt());
    JsonArray page = new JsonArray();
    for (int i = offset; i < end; i++) {
      page.add(withMvUrls(templates.get(ids.get(i).getAsString()), host));
    }
    JsonObject reply = ok();
    if (offset == 0) {
      reply.add("title", mvData.getAsJsonObject(list).get("title"));
    }
    reply.add("templates", page);
    reply.addProperty("pcursor", end < ids.size() ? String.valueOf(end) : "no_more");
    return reply;
  }

  /**
   * An MP4 file's boxes for a video of this size and length: ftyp, then moov with its mvhd and one
   * video trak (tkhd, mdia/hdlr "vide"); no samples.
   */
  static byte[] mp4(int width, int height, int durationMs) {
    return mp4("vide", width, height, durationMs);
  }

  /** The same with one track of the handler ("vide", or "soun" for an audio file of no size). */
  static byte[] mp4(String handler, int width, int height, int durationMs) {
    java.nio.ByteBuffer mvhd = java.nio.ByteBuffer.allocate(100);
    mvhd.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs);
    java.nio.ByteBuffer tkhd = java.nio.ByteBuffer.allocate(84);
    tkhd.putInt(0).putInt(0).putInt(0).putInt(1).putInt(0).putInt(durationMs).putLong(0)
        .putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000)
        .putInt(0).putInt(0).putInt(0).putInt(0x40000000).putInt(width << 16).putInt(height << 16);
    byte[] hdlr = new byte[25];
    System.arraycopy(handler.getBytes(StandardCharsets.US_ASCII), 0, hdlr, 8, 4);
    byte[] trak = box("trak", box("tkhd", tkhd.array()), box("mdia", box("hdlr", hdlr)));
    return concat(box("ftyp", "isom\0\0\0\0isom".getBytes(StandardCharsets.US_ASCII)),
        box("moov", box("mvhd", mvhd.array()), trak));
  }

  private static byte[] box(String type, byte[]... parts) {
    byte[] body = concat(parts);
    java.nio.ByteBuffer box = java.nio.ByteBuffer.allocate(8 + body.length);
    box.putInt(8 + body.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(body);
    return box.array();
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.write(part, 0, part.length);
    }
    return out.toByteArray();
  }

  /** The move guide's data, from move.json. */
  private final JsonObject move;

  /** go/config/guide: the move guide's entries. */
  private JsonObject guideConfig() {
    JsonObject reply = ok();
    reply.add("guide", move.getAsJsonArray("guide").deepCopy());
    return reply;
  }

  /** Result code of an upload by a user who isn't signed in. */
  static final int RESULT_NOT_LOGGED_IN = 109;
  /** Result code of a file whose parts don't add up to what was announced. */
  static final int RESULT_BAD_FILE = 410;

  // Publishing: the part size of part uploads, the files kept by key (covers, picture sets, parts)
  // and the uploaded media by photo id. The device's account (me) publishes.
  private int partSize;
  private int uploadKeys;
  private final Map<String, TreeMap<Integer, byte[]>> parts = new HashMap<>();
  private final Map<String, long[]> announced = new HashMap<>();
  private final Map<String, byte[]> published = new HashMap<>();

  private void loadPublish() {
    partSize = readData("publish.json").get("partSize").getAsInt();
  }

  private static byte[] bytes(String part) {
    return part == null ? null : part.getBytes(StandardCharsets.ISO_8859_1);
  }

  /** Keeps the file part (may be empty) under a new key of the kind ("cover", "pic"). */
  private synchronized JsonObject keep(String kind, String file) {
    String key = kind + "-" + (++uploadKeys);
    parts.computeIfAbsent(key, k -> new TreeMap<>()).put(0, bytes(file == null ? "" : file));
    JsonObject reply = ok();
    reply.addProperty(kind.equals("cover") ? "coverKey" : "token", key);
    return reply;
  }

  /**
   * The file becomes a feed of the device's account (type 2 a video, 1 a picture) titled by the
   * caption, first in the hot feed (tag 0), open to re-edit when the project info (mvparam) says
   * allow_re_edit; its video is served at /video/<id>.mp4. Only a
   * signed-in user (form field kwaigo.api_st) publishes.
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
    feed.addProperty("userId", me);
    feed.addProperty("title", params.getOrDefault("caption", ""));
    feed.addProperty("type", type);
    feed.addProperty("likes", 0);
    feed.addProperty("comments", 0);
    feed.addProperty("views", 0);
    // The publish screen's switch letting others edit the work again, in the project info sent.
    JsonObject project = params.containsKey("mvparam")
        ? new JsonParser().parse(params.get("mvparam")).getAsJsonObject() : new JsonObject();
    feed.addProperty("allowReEdit", project.has("allow_re_edit") && project.get("allow_re_edit").getAsBoolean());
    JsonArray tags = new JsonArray();
    tags.add(0);
    feed.add("tags", tags);
    feeds.add(0, feed);
    published.put(photoId, file);
    JsonObject reply = ok();
    reply.addProperty("photo_id", photoId);
    reply.addProperty("user_id", me);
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

  /** Home's data, from home.json. */
  private final JsonObject home;

  /** go/config/activeGuide: the shoot tab's active guides, each with its icon's URL. */
  private JsonObject activeGuides(String host) {
    JsonArray items = new JsonArray();
    for (JsonElement stored : home.getAsJsonArray("activeGuide")) {
      JsonObject item = stored.getAsJsonObject().deepCopy();
      item.addProperty("iconUrl", "http://" + host + "/img/" + item.remove("icon").getAsString());
      items.add(item);
    }
    JsonObject reply = ok();
    reply.add("activeItem", items);
    return reply;
  }

  /** A stored feed in the shape of the app's model.Feed. */
  private JsonObject toFeed(JsonObject stored, String host) {
    String photoId = stored.get("photoId").getAsString();
    JsonObject user = users.get(stored.get("userId").getAsString()).deepCopy();
    user.addProperty("following", follows(me, user.get("id").getAsString()));
    user.add("head", urls("http://" + host + "/img/avatar_" + user.get("id").getAsString() + ".png"));

    JsonObject photo = new JsonObject();
    photo.addProperty("id", photoId);
    photo.addProperty("type", stored.get("type").getAsInt());
    photo.addProperty("title", stored.get("title").getAsString());
    photo.addProperty("allow_re_edit", stored.has("allowReEdit") && stored.get("allowReEdit").getAsBoolean());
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
