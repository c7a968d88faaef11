/*
 * Wires the IM SDK into the app lifecycle. On application create it configures the SDK and its
 * backup link server, installs a factory that maps sub-business codes to message classes,
 * registers message and conversation listeners, and connects if a user is logged in. Login
 * reconnects, logout disconnects through execute, and the background and foreground callbacks
 * toggle the SDK's foreground flag. Each batch of incoming messages goes to media prefetch, an
 * EventBus NewMessageEvent, an unread-count refresh for type 1, and a system notification. When
 * the SDK reports an invalid token, the connect listener refreshes it over the API, stores the new
 * credentials in Me and hands a LoginInfo back to the SDK callback.
 */
package com.dalrario.kwik.message;

import android.app.Application;
import android.util.Log;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.event.EventCenter;
import com.dalrario.kwik.event.UnreadCountEvent;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.message.event.NewMessageEvent;
import com.dalrario.kwik.message.list.userinfo.MessageUserCache;
import com.dalrario.kwik.message.notification.MessageNotifier;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.RefreshTokenResponse;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.dalrario.kwik.module.impl.message.msgtype.ProfileMsg;
import com.dalrario.kwik.module.impl.message.msgtype.TagMsg;
import com.dalrario.retrofit.function.ResponseMapper;
import com.kuaishou.security.cipher.TokenCipher;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.imsdk.ImConfig;
import com.kwai.imsdk.ImConnectListener;
import com.kwai.imsdk.ImConversation;
import com.kwai.imsdk.ImManager;
import com.kwai.imsdk.LoginInfo;
import com.kwai.imsdk.MessageFactory;
import com.kwai.imsdk.OnConversationListener;
import com.kwai.imsdk.OnMessageListener;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.TokenCallback;
import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.internal.cache.ResourceCache;
import com.kwai.imsdk.internal.dataobj.MessageDataObj;
import com.kwai.imsdk.internal.download.ResourceDownloader;
import com.kwai.imsdk.msg.DefaultMessage;
import com.kwai.imsdk.msg.ImMessage;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.greenrobot.eventbus.EventBus;

public class MessageInitModule extends InitModule {
  /**
   * initKwaiLink picks one of these arrays by AppConfig.isIndia, but both hold the same three
   * ports, so the region does not change the port list.
   */
  public static final int[] indiaPorts = {80, 443, 14000};
  public static final int[] brazilPorts = {80, 443, 14000};

  @Override
  public void onApplicationCreate(Application app) {
    super.onApplicationCreate(app);
    // SDK init runs first, so the factory, the listeners and connect all act on an initialized
    // ImManager.
    initKwaiLink(app);
    registerMessageFactory();
    registerListeners();
    connectIm();
  }

  @Override
  public void onLoginFinished() {
    super.onLoginFinished();
    // connectIm returned early during onApplicationCreate while logged out, so the connection is
    // made here once Me has credentials.
    connectIm();
  }

  @Override
  public void onLogoutFinished() {
    super.onLogoutFinished();
    // Logout of the SDK is handed to the inherited execute helper rather than called inline.
    execute(MessageInitModule::disconnectIm);
  }

  private static void disconnectIm() {
    ImManager.getInstance().logout();
  }

  private void initKwaiLink(Application app) {
    // The data and log directories come from AppStorage and must exist as paths before init uses
    // this config.
    ImConfig initConfig =
      ImConfig.newBuilder().setProductIds(1, 2, 3, 4)
      .setDataDir(AppStorage.getImDataDir().getAbsolutePath())
      .setLogDir(AppStorage.getImLogDir().getAbsolutePath())
      .setEnv(0)
      .setLogLevel(1)
      .setExtraInfoProvider(MessageInitModule::emptyString)
      .build();

    ImManager.getInstance().init(app, initConfig);

    // Backup IP, host and ports are all picked by the same AppConfig.isIndia flag and registered
    // together with KwaiLinkIpInfoManager.
    KwaiLinkDefaultServerInfo kwaiLinkDefaultServerInfo = new KwaiLinkDefaultServerInfo();
    kwaiLinkDefaultServerInfo.addDefaultBackupIp(LinkServer.host(AppConfig.isIndia ? "203.0.113.10" : "203.0.113.20"));
    kwaiLinkDefaultServerInfo.setDefaultBackupHost(LinkServer.host(AppConfig.isIndia ? "link-host-1.example" : "link-host-2.example"));
    kwaiLinkDefaultServerInfo.setPortArray(LinkServer.ports(AppConfig.isIndia ? indiaPorts : brazilPorts));
    KwaiLinkIpInfoManager.getInstance().setKwaiLinkDefaultServerInfo(kwaiLinkDefaultServerInfo);
  }

  private void registerMessageFactory() {
    ImManager.getInstance().setMessageFactory(new MessageFactory() {
      @Override
      public ImMessage createMessage(MessageDataObj dataObj, int subBiz) {
        // Sub-business codes 1100, 1101 and 1102 map to FeedMsg, ProfileMsg and TagMsg; every
        // other code falls back to DefaultMessage, so the SDK always gets a non-null message.
        if (subBiz == 1100) {
          return new FeedMsg(dataObj);
        } else if (subBiz == 1101) {
          return new ProfileMsg(dataObj);
        } else if (subBiz == 1102) {
          return new TagMsg(dataObj);
        }
        return new DefaultMessage(dataObj);
      }
    });
  }

  private void registerListeners() {
    ImManager.getInstance().addMessageListener(new OnMessageListener() {
      @Override
      public void onNewMessages(int type, List<ImMessage> msgLst) {
        // The three steps run in order on the listener's thread: media prefetch, then the EventBus
        // post, then the notification.
        prefetchKsMedia(msgLst);
        postNewMessageEvents(type, msgLst);
        MessageNotifier.showNewMessageNotifications(type, msgLst);
      }
    });

    ImManager.getInstance().addConversationListener(new OnConversationListener() {
      @Override
      public void onConversationChanged(int category, List<ImConversation> list) {
        Log.i("kwikim", "Conversation - Changed: ");
        // Any conversation change triggers a full unread recount rather than an incremental
        // update; deletions trigger nothing.
        refreshUnreadCount();
      }

      @Override
      public void onConversationDeleted(int category, List<ImConversation> list) {
        // no-op
      }
    });
  }

  private void connectIm() {
    // No-op when logged out; a later onLoginFinished calls this again.
    if (!Me.getInstance().isLoggedIn()) {
      return;
    }
    // The SDK is marked foreground before connecting, because onForeground may not fire again for
    // a connection started at launch or after login.
    ImManager.getInstance().setForeground(true);

    Log.i("kwikim", "connect:   id: " + Me.getInstance().getUserId() + "  sid: kwaigo.api");
    // The connection uses the user id, service token and token security stored in Me, plus the
    // fixed service id "kwaigo.api".
    ImManager.getInstance().connect(Me.getInstance().getUserId(), Me.getInstance().getServiceToken(), "kwaigo.api", Me.getInstance().getTokenSecurity(), new ImConnectListener() {

      @Override
      public void onTokenInvalidated(final TokenCallback powerful) {
        Log.i("kwikim", "onTokenInvalidated: ");
        // The refresh uses the stored refresh token and sid. Errors are swallowed, so on failure
        // the TokenCallback never receives login info.
        ApiClient.getService().refreshToken(Me.getInstance().getRefreshToken(), Me.getInstance().getSid())
          .map(new ResponseMapper<>())
          .subscribe(response -> onTokenRefreshed(powerful, response), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
              onError(throwable);
            }

            public void onError(Throwable throwable) {
              // no-op
            }
          });
      }

      private void onTokenRefreshed(TokenCallback powerful, RefreshTokenResponse response) {
        saveRefreshToken(response);
        // Credentials are saved to Me before the SDK gets them, so a later connectIm reads the
        // refreshed tokens.
        powerful.setLoginInfo(buildLoginInfo(response));
      }

      @Override
      public void onStateChange(int status) {
        Log.i("kwikim", "onStateChange: " + status);
        // Conversations are reloaded into MessageUserCache only when the reported status is 0;
        // other statuses are just logged.
        if (status == 0) {
          MessageUserCache.getInstance().refreshConversations();
        }
      }
    });
  }

  /**
   * The four setters are chained and written by a single commit at the end.
   */
  void saveRefreshToken(RefreshTokenResponse result) {
    Me.getInstance()
      .setServiceToken(result.apiSt)
      .setRefreshToken(result.passToken)
      .setTokenSecurity(result.apiClientSalt)
      .setSid(result.sid)
      .commit();
  }

  private LoginInfo buildLoginInfo(RefreshTokenResponse result) {
    try {
      // The token is the TokenCipher decryption of the hex-decoded apiClientSalt. Any exception
      // falls back to the raw salt as the token, for example a salt with an odd number of hex
      // digits, which makes decodeHex throw.
      byte[] decodeKey =
        Hex.decodeHex(result.apiClientSalt.toCharArray());
      String token = TokenCipher.getInstance().decrypt(decodeKey);
      Log.i("kwikim", "getLoginInfo:   sid: " + result.sid);

      return new LoginInfo(token, result.apiSt, Me.getInstance().getUserId());
    } catch (Exception ex) {
      return new LoginInfo(result.apiClientSalt, result.apiSt, Me.getInstance().getUserId());
    }
  }

  @Override
  public void onBackground() {
    super.onBackground();
    // Together with onForeground, this keeps the SDK's foreground flag matched to the app's
    // visibility.
    ImManager.getInstance().setForeground(false);
  }

  @Override
  public void onForeground() {
    super.onForeground();
    ImManager.getInstance().setForeground(true);
  }

  private void postNewMessageEvents(int type, List<ImMessage> list) {
    EventBus.getDefault().post(new NewMessageEvent(list, type));
    Log.i("kwikim", "NewMessageUpdate: type -- " + type +  "   size -- " + list.size());
    // Only type 1 batches change the unread count here; MessageNotifier also notifies only for
    // type 1.
    if (type == 1) {
      refreshUnreadCount();
    }
  }


  private void refreshUnreadCount() {
    // The count is published through EventCenter, not EventBus, as an UnreadCountEvent tagged 99.
    // On error it is only logged, so subscribers keep the last count.
    ImManager.getInstance().getAllUnreadCount(0, new ResultCallback<Integer>() {
      @Override
      public void onSuccess(Integer unreadCount) {
        Log.i("kwikim", "getAllUnreadCount: success -   " + unreadCount);
        EventCenter.getInstance().post(new UnreadCountEvent(99, unreadCount));
      }

      @Override
      public void onError(int code, String message) {
        Log.i("kwikim", "getAllUnreadCount: error -   ");
      }
    });
  }

  private void prefetchKsMedia(List<ImMessage> list) {
    for (ImMessage msg : list) {
      if (ResourceCache.getInstance().get(msg) != null) {
        continue;
      }

      if (msg instanceof ResourceMessage) {
        ResourceMessage textMsg = (ResourceMessage) msg;

        if (textMsg.getResourceUri().startsWith("ks://")) {
          ResourceDownloader.getInstance().download(msg, textMsg.getResourceUri(), false, true, new ResourceDownloader.Callback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
              // no op
            }
          });
        }
      }


    }
  }

  /**
   * Supplies the SDK's extra-info provider and returns the same value on every call.
   */
  private static String emptyString() {
    return "";
  }
}
