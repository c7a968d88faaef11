// Stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves. It talks over HTTP
// to the link server that KwaiLinkIpInfoManager names (the backend stand-in's /link/ endpoints):
// it logs a user in, sends messages, lists the conversations and a conversation's messages (which
// reads them), counts the unread ones, and every so often asks for the messages sent to the user
// since the login or the last it got (more often while the app is in the foreground); at login it
// tells the conversation listeners how the conversations stand. Answers and listeners run on the
// main thread.
package com.kwai.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.imsdk.internal.dataobj.MessageDataObj;
import com.kwai.imsdk.internal.dataobj.a_2;
import com.kwai.imsdk.msg.DefaultMessage;
import com.kwai.imsdk.msg.ImMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ImManager extends n {
  /** The connection's states that ImConnectListener.onStateChange hears. */
  public static final int STATE_CONNECTED = 0;
  public static final int STATE_DISCONNECTED = 2;
  /** The type of the messages that OnMessageListener hears: ones sent to the user. */
  public static final int NEW_MESSAGES = 1;
  /** The error of a request while logged out or with the link out of reach. */
  public static final int ERROR_NOT_CONNECTED = -1;
  /** The link's result codes: done, and a token it refuses. */
  public static final int RESULT_OK = 1;
  public static final int RESULT_TOKEN_INVALID = 401;
  private static final long SYNC_FOREGROUND_MS = 300;
  private static final long SYNC_BACKGROUND_MS = 1000;

  private static final ImManager INSTANCE = new ImManager();

  private final Handler main = new Handler(Looper.getMainLooper());
  /** Every request and every change of the session runs here, one at a time. */
  private final ScheduledExecutorService link = Executors.newSingleThreadScheduledExecutor(task -> {
    Thread thread = new Thread(task, "im-link");
    thread.setDaemon(true);
    return thread;
  });
  private final List<OnMessageListener> messageListeners = new CopyOnWriteArrayList<>();
  private final List<OnConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
  private volatile MessageFactory messageFactory;
  private volatile ImConfig config;
  private volatile boolean foreground;
  /** The logged-in user and token; null while logged out. */
  private volatile String userId;
  private volatile String token;
  /** The last message seq handed to the listeners. */
  private long syncedSeq;
  private ScheduledFuture<?> sync;

  private ImManager() {
  }

  public static ImManager getInstance() {
    return INSTANCE;
  }

  /** Starts the SDK afresh: logged out, with no listeners and no message factory. */
  public void init(Context context, ImConfig config) {
    logout();
    messageListeners.clear();
    conversationListeners.clear();
    messageFactory = null;
    this.config = config;
  }

  public void setMessageFactory(MessageFactory factory) {
    messageFactory = factory;
  }

  public void addMessageListener(OnMessageListener listener) {
    messageListeners.add(listener);
  }

  public void addConversationListener(OnConversationListener listener) {
    conversationListeners.add(listener);
  }

  public void setForeground(boolean foreground) {
    this.foreground = foreground;
  }

  /**
   * Logs the user in with the token (security, the token's signing key, the link doesn't check).
   * A refused token goes to listener.onTokenInvalidated, and the login info handed back is tried
   * next; once in, new messages come to the message listeners.
   */
  public void connect(String uid, String token, String sid, String security, ImConnectListener listener) {
    link.execute(() -> login(uid, token, sid, listener));
  }

  private void login(String uid, String token, String sid, ImConnectListener listener) {
    JsonObject reply = post("login", "uid", uid, "token", token, "sid", sid);
    int result = reply == null ? ERROR_NOT_CONNECTED : reply.get("result").getAsInt();
    if (result == RESULT_TOKEN_INVALID) {
      main.post(() -> listener.onTokenInvalidated(
          info -> link.execute(() -> login(info.userId, info.token, sid, listener))));
      return;
    }
    if (result != RESULT_OK) {
      main.post(() -> listener.onStateChange(STATE_DISCONNECTED));
      return;
    }
    endSession();
    userId = uid;
    this.token = token;
    syncedSeq = reply.get("seq").getAsLong();
    scheduleSync();
    main.post(() -> listener.onStateChange(STATE_CONNECTED));
    // The conversations as they stand, with what came while the user was away.
    notifyConversationsChanged();
  }

  public void logout() {
    link.execute(this::endSession);
  }

  private void endSession() {
    userId = null;
    token = null;
    if (sync != null) {
      sync.cancel(false);
      sync = null;
    }
  }

  private void scheduleSync() {
    sync = link.schedule(this::syncMessages, foreground ? SYNC_FOREGROUND_MS : SYNC_BACKGROUND_MS,
        TimeUnit.MILLISECONDS);
  }

  private void syncMessages() {
    JsonObject reply = session("sync", "after", String.valueOf(syncedSeq));
    if (reply != null && reply.get("result").getAsInt() == RESULT_OK) {
      List<ImMessage> messages = toMessages(reply.getAsJsonArray("messages"));
      if (!messages.isEmpty()) {
        syncedSeq = messages.get(messages.size() - 1).getData().seq;
        main.post(() -> {
          for (OnMessageListener listener : messageListeners) {
            listener.onNewMessages(NEW_MESSAGES, messages);
          }
        });
        notifyConversationsChanged();
      }
    }
    if (userId != null) {
      scheduleSync();
    }
  }

  /** The conversations of the category, newest first. */
  @Override
  public void a(int category, s<List<h>> callback) {
    call("conversations", new ResultCallback<List<h>>() {
      @Override
      public void onSuccess(List<h> conversations) {
        callback.a(conversations);
      }

      @Override
      public void onError(int code, String message) {
        callback.a(code, message);
      }
    }, reply -> new ArrayList<>(toConversations(reply)), false, "category", String.valueOf(category));
  }

  /** The unread messages of every conversation of the category. */
  public void getAllUnreadCount(int category, ResultCallback<Integer> callback) {
    call("unread", callback, reply -> reply.get("count").getAsInt(), false,
        "category", String.valueOf(category));
  }

  /** The messages of the conversation with target, oldest first; they count as read from then on. */
  public void loadMessages(String target, ResultCallback<List<ImMessage>> callback) {
    call("messages", callback, reply -> toMessages(reply.getAsJsonArray("messages")), true,
        "peer", target);
  }

  /** Sends the message to target; the callback gets it back with its sender and place set. */
  public void sendMessage(String target, ImMessage message, ResultCallback<ImMessage> callback) {
    a_2 data = message.getData();
    String text = data.text;
    if (message instanceof com.kwai.imsdk.msg.h && ((com.kwai.imsdk.msg.h) message).a() != null) {
      text = ((com.kwai.imsdk.msg.h) message).a();
    }
    call("send", callback, reply -> {
      a_2 sent = toData(reply.getAsJsonObject("message"));
      data.seq = sent.seq;
      data.sender = sent.sender;
      data.target = sent.target;
      data.time = sent.time;
      return message;
    }, true, "peer", target, "type", String.valueOf(data.type), "subBiz", String.valueOf(data.subBiz),
        "text", text, "payload", data.payload == null ? null : Base64.encodeToString(data.payload, Base64.NO_WRAP));
  }

  private interface Reader<T> {
    T read(JsonObject reply);
  }

  /**
   * Runs the logged-in user's request on the link thread and answers on the main thread; a request
   * that changes the conversations (reads or adds messages) tells the conversation listeners.
   */
  private <T> void call(String path, ResultCallback<T> callback, Reader<T> reader,
      boolean changesConversations, String... fields) {
    link.execute(() -> {
      JsonObject reply = session(path, fields);
      if (reply == null) {
        main.post(() -> callback.onError(ERROR_NOT_CONNECTED, "not connected to the link"));
        return;
      }
      int result = reply.get("result").getAsInt();
      if (result != RESULT_OK) {
        String message = reply.has("error_msg") ? reply.get("error_msg").getAsString() : "";
        main.post(() -> callback.onError(result, message));
        return;
      }
      T value = reader.read(reply);
      main.post(() -> callback.onSuccess(value));
      if (changesConversations) {
        notifyConversationsChanged();
      }
    });
  }

  private void notifyConversationsChanged() {
    JsonObject reply = session("conversations", "category", "0");
    if (reply == null || reply.get("result").getAsInt() != RESULT_OK) {
      return;
    }
    List<ImConversation> conversations = toConversations(reply);
    main.post(() -> {
      for (OnConversationListener listener : conversationListeners) {
        listener.onConversationChanged(0, conversations);
      }
    });
  }

  private List<ImConversation> toConversations(JsonObject reply) {
    List<ImConversation> conversations = new ArrayList<>();
    for (JsonElement element : reply.getAsJsonArray("conversations")) {
      JsonObject json = element.getAsJsonObject();
      conversations.add(new ImConversation(json.get("target").getAsString(),
          json.get("updated").getAsLong(), json.get("unread").getAsInt(), json.get("text").getAsString()));
    }
    return conversations;
  }

  private List<ImMessage> toMessages(JsonArray array) {
    List<ImMessage> messages = new ArrayList<>();
    for (JsonElement element : array) {
      MessageDataObj data = toData(element.getAsJsonObject());
      // A message's target is the conversation's other user, whichever way it went.
      if (!data.sender.equals(userId)) {
        data.target = data.sender;
      }
      MessageFactory factory = messageFactory;
      messages.add(factory == null ? new DefaultMessage(data) : factory.createMessage(data, data.subBiz));
    }
    return messages;
  }

  private static MessageDataObj toData(JsonObject json) {
    MessageDataObj data = new MessageDataObj();
    data.seq = json.get("seq").getAsLong();
    data.sender = json.get("sender").getAsString();
    data.target = json.get("target").getAsString();
    data.type = json.get("type").getAsInt();
    data.subBiz = json.get("subBiz").getAsInt();
    data.text = json.get("text").getAsString();
    data.payload = json.has("payload") ? Base64.decode(json.get("payload").getAsString(), Base64.NO_WRAP) : null;
    data.time = json.get("time").getAsLong();
    return data;
  }

  /** A request of the logged-in user; null while logged out or with the link out of reach. */
  private JsonObject session(String path, String... fields) {
    String uid = userId;
    if (uid == null) {
      return null;
    }
    String[] all = new String[fields.length + 4];
    all[0] = "uid";
    all[1] = uid;
    all[2] = "token";
    all[3] = token;
    System.arraycopy(fields, 0, all, 4, fields.length);
    return post(path, all);
  }

  /** Posts the form (name, value, ...; null values left out) to the link; null if out of reach. */
  private JsonObject post(String path, String... fields) {
    KwaiLinkDefaultServerInfo server = KwaiLinkIpInfoManager.getInstance().getKwaiLinkDefaultServerInfo();
    if (server == null || server.getAddress() == null) {
      return null;
    }
    StringBuilder form = new StringBuilder();
    ImConfig started = config;
    if (started != null && started.extraInfoProvider != null) {
      form.append("extra=").append(encode(started.extraInfoProvider.getExtraInfo()));
    }
    for (int i = 0; i + 1 < fields.length; i += 2) {
      if (fields[i + 1] != null) {
        form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=').append(encode(fields[i + 1]));
      }
    }
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(server.getAddress() + "/link/" + path).openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
      }
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
          body.write(buffer, 0, read);
        }
      }
      return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  private static String encode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
