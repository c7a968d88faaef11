/*
 * Chooses which host each route uses. On first use it loads local host and SSL lists from raw JSON
 * resources and restores each route's saved hosts, falling back to the local lists. updateConfig
 * then applies a server config. Routes outside speedTestTypeAndOrder get merged hosts at once,
 * while listed routes are speed tested and updated later by HostSpeedTester. A connectivity
 * receiver repeats the tests when the network name changes. Callers read hosts through getHost and
 * rotate them through reportFailure.
 */
package com.dalrario.router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.HttpsHostConfig;
import com.dalrario.router.c.RouterConfig;
import com.dalrario.router.d.RouterHostProvider;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.Preconditions;
import com.dalrario.util.io.IoUtils;
import com.dalrario.util.prefs.PrefsStore;

import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * 用于管理路由策略
 * 完整的初始化步骤为：
 * 1. 构建对象
 * 2. 调用 updateConfig 进行测速
 */
public class RouterManager {
  private final Context context;
  private final HostSpeedTester speedTester;
  private final ConnectivityReceiver receiver;
  /**
   * Network name at the last test round. The receiver compares against it to skip broadcasts that
   * bring no real change.
   */
  private String lastNetwork;

  private HttpsHostConfig sslList;
  private RouterConfig config;

  private PrefsStore prefs;
  private HostLists hostList; // 对应配置文件
  private boolean initialized = false;
  private final RouterHostProvider hostProvider;

  public RouterManager(
      Context context,
      RouterHostProvider hostProvider,
      EventLogger logger,
      RouterCallback callback) {
    this.context = context;
    this.hostProvider = hostProvider;
    prefs = PrefsStore.get(context, "router");
    speedTester = new HostSpeedTester(logger, callback, prefs);
    receiver = new ConnectivityReceiver();
    context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /** 构建测试用路由地址 */
  public static String buildMockUrl(RouterType type) {
    String host = type.getImpl().name + ".mock-host.com";
    return (type.getImpl().secure ? "https://" : "http://") + host;
  }

  /** 获取 Mock 主机对应的路由类型 */
  public static RouterType typeFromMockHost(String host) {
    if (host == null) {
      return null;
    }
    // Expects a bare host name. For "api.mock-host.com" the text before the first dot, "api", maps
    // to API, and a prefix matching no route gives null.
    if (host.contains(".mock-host.com")) {
      int dotPos = host.indexOf('.');
      return RouterType.fromName(host.substring(0, dotPos));
    }
    return null;
  }

  /**
   * Returns a route's ordered host list and its SSL host list. Server hosts come first, then local
   * hosts, unless serverIdcOnly is set and the server gave some. With server ["s1"] and local
   * ["l1","s1"] the result is ["s1","l1"], or just ["s1"] when idcOnly. A null config counts as no
   * server hosts, and ssl must not be null.
   */
  private static Pair<List<String>, List<String>> resolveHosts(
      RouterType route, HostLists list, HttpsHostConfig ssl, RouterConfig config) {
    List<String> sourceHosts = new ArrayList<>();
    List<String> serverHosts = new ArrayList<>();
    route.getImpl().fillHosts(sourceHosts, serverHosts, list, config);
    boolean idcOnly = config != null && config.serverIdcOnly;

    List<String> resultHosts = new ArrayList<>();
    for (String host : serverHosts) {
      if (!resultHosts.contains(host)) {
        resultHosts.add(host);
      }
    }
    if (!idcOnly || resultHosts.isEmpty()) {
      // 未限定只用后台线路，或后台没有时，追加本地线路
      for (String host : sourceHosts) {
        if (!resultHosts.contains(host)) {
          resultHosts.add(host);
        }
      }
    }

    // SSL hosts from the config come before the local ones. Duplicates are dropped here, and empty
    // strings only in the final filter.
    List<String> oldSslList =
        config == null ? Collections.emptyList() : config.sslList.httpsHosts;
    List<String> newSslList = new ArrayList<>();
    for (String host : oldSslList) {
      if (!newSslList.contains(host)) {
        newSslList.add(host);
      }
    }

    for (String host : ssl.httpsHosts) {
      if (!newSslList.contains(host)) {
        newSslList.add(host);
      }
    }
    return new Pair<>(filterNonEmpty(resultHosts), filterNonEmpty(newSslList));
  }

  private static List<String> filterNonEmpty(List<String> source) {
    List<String> result = new ArrayList<>();
    if (source == null || source.isEmpty()) {
      return result;
    }

    for (String host : source) {
      if (!TextUtils.isEmpty(host)) {
        result.add(host);
      }
    }
    return result;
  }

  /**
   * Does nothing once hostList is set. If a resource fails to load, the exception leaves hostList
   * null, so the next call tries again.
   */
  private synchronized void ensureInit() {
    if (hostList != null) {
      return;
    }

    // 加载配置文件
    hostList = loadIdcHosts(context);
    sslList = loadSslList(context);
    // 各路线参数初始化
    final int prefsVersion = 1; // 缓存版本号，低于此版本则清空缓存
    int storedVersion = prefs.getInt("version", 0);
    // A store older than prefsVersion is wiped so routes read no stale entries. The version is
    // written after the clear so that it survives it.
    if (storedVersion < prefsVersion) {
      prefs.editor().clear().apply();
      prefs.editor().putInt("version", prefsVersion).apply();
    }

    for (RouterType routerType : RouterType.values()) {
      // A route with nothing saved falls back to local hosts only, since the config is null here.
      if (!routerType.getImpl().load(prefs)) {
        applyConfig(routerType, null);
      }
    }
  }

  public void updateConfig(RouterConfig config) {
    Preconditions.checkNotNull(config, "Config should not be null.");
    // An equal config repeats no work, so pushing the same config twice starts no new speed tests.
    if (config.equals(this.config)) {
      return;
    }

    ensureInit();
    this.config = config;

    // 1. 不参与测速的线路直接使用配置
    for (RouterType routerType : RouterType.values()) {
      // A null order list means every route takes the config directly, and refreshRoutes starts no
      // test.
      if (config.speedTestTypeAndOrder == null
          || !config.speedTestTypeAndOrder.contains(routerType.getImpl().name)) {
        applyConfig(routerType, config);
      }
    }

    // 2. 进行测速和赋值
    refreshRoutes();
  }

  /**
   * Starts one asynchronous test per listed name, skipping names with no route. config is non-null
   * only after updateConfig has run ensureInit, so hostList and sslList are already loaded here.
   */
  private void refreshRoutes() {
    if (config != null && config.speedTestTypeAndOrder != null) {
      for (String name : config.speedTestTypeAndOrder) {
        RouterType type = RouterType.fromName(name);
        if (type == null) {
          continue;
        }
        Pair<List<String>, List<String>> hostLists = resolveHosts(type, hostList, sslList, config);
        speedTester.startSpeedTest(config, type.getImpl().name, type.getImpl().secure,
            hostLists.first, sslList);
      }
      lastNetwork = NetworkUtils.getNetworkName();
    }
  }

  private void applyConfig(RouterType type, RouterConfig cfg) {
    Pair<List<String>, List<String>> hostLists = resolveHosts(type, hostList, sslList, cfg);
    type.getImpl().setHosts(hostLists.first, hostLists.second);
    type.getImpl().save(prefs);
  }

  /**
   * A non-empty host from hostProvider overrides routing. Otherwise this loads state if needed and
   * returns the route's current rotation entry.
   */
  public String getHost(RouterType type) {
    String mockHost = hostProvider.getHost(type);
    if (!TextUtils.isEmpty(mockHost)) {
      return mockHost;
    }
    ensureInit();
    return type.getImpl().getCurrentHost();
  }

  /**
   * Moves the route past the failed host and saves the new position, so later getHost calls and
   * restarts skip that host.
   */
  public void reportFailure(RouterType type, String host) {
    ensureInit();
    type.getImpl().markFailed(host);
    type.getImpl().save(prefs);
  }

  public boolean isSslEnabled(RouterType type) {
    return hostProvider.isSslEnabled(type);
  }

  public SSLSocketFactory getSslSocketFactory(RouterType type, String host) {
    SSLSocketFactory factory = hostProvider.getSslSocketFactory(type, host);
    if (factory != null) {
      return factory;
    }
    ensureInit();
    return type.getImpl().getSslSocketFactory(host);
  }

  /**
   * Parses the raw idc JSON into HostLists. Any failure is rethrown unchecked, which aborts
   * ensureInit.
   */
  private HostLists loadIdcHosts(Context context) {
    Gson gson = new Gson();
    InputStream stream = null;
    try {
      stream = context.getResources().openRawResource(R.raw.idc);
      return gson.fromJson(new InputStreamReader(stream), HostLists.class);
    } catch (Exception e) {
      throw new RuntimeException("load host list from raw error.", e);
    } finally {
      IoUtils.closeQuietly((Closeable) stream);
    }
  }

  /** 加载SSL配置文件 */
  private HttpsHostConfig loadSslList(Context context) {
    Gson gson = new Gson();
    InputStream stream = null;
    try {
      stream = context.getResources().openRawResource(R.raw.ssl_list);
      return gson.fromJson(new InputStreamReader(stream), HttpsHostConfig.class);
    } catch (Exception e) {
      throw new RuntimeException("load ssl list from raw error.", e);
    } finally {
      IoUtils.closeQuietly((Closeable) stream);
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() throws Throwable {
    try {
      context.unregisterReceiver(receiver);
    } catch (Exception x) {
      x.printStackTrace();
    }
    super.finalize();
  }

  /** 刷新上传线路 */
  public void refreshUploadRoute() {
    // Tests the upload route alone, using the same merged host list as refreshRoutes. Does nothing
    // until a config with a test order exists.
    if (config == null || config.speedTestTypeAndOrder == null) {
      return;
    }

    Pair<List<String>, List<String>> hostLists =
        resolveHosts(RouterType.UPLOAD, hostList, sslList, config);
    speedTester.startSpeedTest(
        config,
        RouterType.UPLOAD.getImpl().name,
        RouterType.UPLOAD.getImpl().secure,
        hostLists.first,
        sslList);
    lastNetwork = NetworkUtils.getNetworkName();
  }

  /** 网络连接状态广播接收 */
  public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * 接收连接状态改变广播，重新刷新路由
     * @param context 上下文
     * @param intent 意图
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      // Retests only when the device is connected and the network name differs from the one
      // recorded at the last test round.
      if (!TextUtils.equals(NetworkUtils.getNetworkName(), lastNetwork)
          && NetworkUtils.isNetworkConnected()) {
        refreshRoutes();
      }
    }
  }
}
