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
    // Private messages: the users' profiles by id, the token refresh, and the IM link that the IM
    // SDK stand-in (com.kwai.imsdk.ImManager) talks to.
    endpoints.put("/rest/go/user/profile/list", this::userProfiles);
    endpoints.put("/rest/go/token/refresh", (params, host) -> refreshToken(params));
    endpoints.put("/link/login", (params, host) -> linkLogin(params));
    endpoints.put("/link/send", link(this::linkSend));
    endpoints.put("/link/sync", link(this::linkSync));
    endpoints.put("/link/conversations", link(this::linkConversations));
    endpoints.put("/link/messages", link(this::linkMessages));
    endpoints.put("/link/unread", link(this::linkUnread));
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

  /** Stops serving; the lock is not held meanwhile, so that a request being handled can end. */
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
        send(exchange, 200, "image/png", IMAGE);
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
      parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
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
   * go/user/profile/list: the users of userIds (comma-separated) in the shape of the app's
   * model.User, under "userViews"; unknown ids are left out.
   */
  private synchronized JsonObject userProfiles(Map<String, String> params, String host) {
    JsonArray views = new JsonArray();
    for (String userId : params.getOrDefault("userIds", "").split(",")) {
      JsonObject user = users.get(userId);
      if (user != null) {
        JsonObject view = user.deepCopy();
        view.add("head", urls("http://" + host + "/img/avatar_" + userId + ".png"));
        view.addProperty("isBlocked", blockedUsers.contains(userId));
        views.add(view);
      }
    }
    JsonObject reply = ok();
    reply.add("userViews", views);
    return reply;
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
