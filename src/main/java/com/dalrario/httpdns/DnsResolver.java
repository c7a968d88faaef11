/*
 * Resolves host names ahead of use and keeps the answers per network, so lookups can be served
 * from memory. Callers use resolveHost, which reads resultCache under the current network's
 * identity. On a miss, scheduleResolve queues a message for a private handler thread, where
 * resolveNow runs ResolveTask and then PingHelper and reports the outcome. Good answers are
 * cached, and a re-resolve is posted shortly before the earliest address expires. Config updates
 * and network switches go through refreshHosts to prefetch configured hosts, while pause and
 * resume hold scheduling in pendingHosts until released.
 */
package com.dalrario.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.log.stat.builder.StatEventBuilder;
import com.dalrario.retrofit.interceptor.HttpInterceptor;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.StringUtils;
import com.dalrario.util.TelephonyUtils;
import com.dalrario.util.WifiUtils;
import com.kuaishou.proto.log.report.client.nano.packages.ReportEvent;
import com.kuaishou.proto.log.report.client.nano.packages.ResultPackage;
import com.kuaishou.proto.log.stat.client.event.nano.packages.DnsPrefetchStat;
import com.kuaishou.proto.log.stat.client.event.nano.packages.DnsResolveStat;
import com.kuaishou.proto.log.stat.client.event.nano.packages.StatPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DnsResolver {
  private static final String TAG = "DnsResolver";

  /**
   * Runs on the resolver's own HandlerThread, so hosts are resolved one at a time and callers of
   * resolveHost are never blocked by the lookup.
   */
  public class ResolveHandler extends Handler {
    public ResolveHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // msg.obj is the host stored by scheduleResolve; resolving it can hold this thread for
      // roughly resolveIpTimeout plus pingIpTimeout, which is 5000 + 3000 ms with the defaults.
      String host = (String) msg.obj;

      // resolve
      if (!isConfigEmpty() && host != null) {
        List<ResolvedAddress> list = resolveNow(host, config);

        // The host leaves queuedHosts only after resolution finishes, so scheduleResolve calls
        // made while it was in flight were dropped rather than queued twice.
        queuedHosts.remove(host);

        // An empty list is neither cached nor retried. The config is checked again because
        // updateConfig may have emptied it while this host was resolving.
        if (!list.isEmpty() && !isConfigEmpty()) {
          // save the result
          String identity = currentNetworkIdentity(context);
          // The answer is stored under the identity current at completion, which may differ from
          // the one at request time if the network changed meanwhile.
          String key = cacheKey(host, identity);
          synchronized (resultCache) {
            resultCache.put(key, list);
          }

          // prepare for next resolve
          long earliestExpire = list.get(0).expireTime;
          // Refresh timing follows the address that expires first.
          for (ResolvedAddress ra : list) {
            if (ra.expireTime < earliestExpire) {
              earliestExpire = ra.expireTime;
            }
          }
          // With the default ttl of 300000 and fetchAdvanceDuration of 30000, addresses created at
          // time T expire at T + 300000, so the refresh runs about 270000 ms later; a negative
          // delay makes the Handler run it at once.
          long delay = earliestExpire - System.currentTimeMillis() - config.fetchAdvanceDuration;
          postDelayed(() -> resolveAgain(host), delay);
        }
      }
    }

    private void resolveAgain(String host) {
      DnsResolver.this.scheduleResolve(host);
    }
  }

  /**
   * Re-prefetches configured hosts when the device joins a network whose identity differs from the
   * one recorded at the last refresh.
   */
  public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!NetworkUtils.isNetworkConnected()) {
        return;
      }

      // Broadcasts that leave the SSID or operator name unchanged are ignored, so reconnecting to
      // the same network keeps the queue as it is.
      String identity = currentNetworkIdentity(context);
      if (TextUtils.equals(identity, currentIdentity)) {
        return;
      }

      // 切换了网络，清空所有任务，重新请求
      handler.removeMessages(1);
      // Only queued what-1 messages are dropped here; cache entries stay, keyed by their old
      // identity, and are used again if that network returns.
      queuedHosts.clear();

      if (isConfigEmpty()) {
        return;
      }

      // 15: prefetch caused by a network switch
      refreshHosts(config, null, 15);
      // Passing null as the old config above makes refreshHosts treat every configured host as
      // new. The identity is recorded only after that, and stays on the old value when the config
      // is empty.
      currentIdentity = identity;
    }
  }

  /**
   * Identity at the last refresh; each connectivity broadcast is compared against it.
   */
  private String currentIdentity;
  private final Context context;
  private ResolveConfig config;
  private final EventLogger reporter;
  /**
   * Keyed by cacheKey(host, identity), with at most 1024 entries. Every access synchronizes on the
   * cache because both the handler thread and callers use it.
   */
  private final LruCache<String, List<ResolvedAddress>> resultCache;
  /**
   * resolveHost drops any cached address whose host is in this set.
   */
  private final Set<String> blockedHosts;
  private boolean paused;
  /**
   * Hosts requested while paused. resume drains it, and a host is also removed once it is
   * scheduled or resolved.
   */
  private Set<String> pendingHosts;
  /**
   * Hosts with a resolve message waiting or running; scheduleResolve uses it to avoid duplicates.
   */
  private Set<String> queuedHosts;
  private final Handler handler;
  private final ConnectivityReceiver connectivityReceiver;
  private OkHttpClient httpClient;

  /**
   * Starts the handler thread and registers the receiver at once. The initial config is a default
   * ResolveConfig, so no prefetch runs until updateConfig or a broadcast carrying a new identity.
   */
  public DnsResolver(Context context, EventLogger reporter) {
    this.context = context;
    this.reporter = reporter;
    resultCache = new LruCache<>(1024);
    blockedHosts = new HashSet<>();
    paused = false;
    pendingHosts = new CopyOnWriteArraySet<>();
    queuedHosts = Collections.newSetFromMap(new ConcurrentHashMap<>());
    config = new ResolveConfig();
    // Each HTTP phase of a provider lookup is capped at 10 seconds.
    httpClient =
        new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new HttpInterceptor())
            .build();

    HandlerThread handlerThread = new HandlerThread("App-DnsResolver-Handler");
    handlerThread.start();
    handler = new ResolveHandler(handlerThread.getLooper());

    connectivityReceiver = new ConnectivityReceiver();
    context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * Only hosts missing from the previous config are fetched. For example, old hosts {a, b} and new
   * hosts {b, c} schedule and report just c, with reason 16.
   */
  public void updateConfig(ResolveConfig newConfig) {
    ResolveConfig oldConfig = config;
    config = newConfig;

    // An empty config drops all cached answers and queued work, and resolveHost then returns empty
    // lists without scheduling anything.
    if (isConfigEmpty()) {
      synchronized (resultCache) {
        resultCache.evictAll();
      }
      handler.removeMessages(1);
      queuedHosts.clear();
    } else {
      // 16: prefetch caused by a config update
      refreshHosts(newConfig, oldConfig, 16);
      // Recording the identity here stops the next broadcast from the same network from triggering
      // a second full prefetch.
      currentIdentity = currentNetworkIdentity(context);
    }
  }

  /**
   * Never waits on the network. It returns cached addresses that are unexpired and not blocked for
   * the current network, or an empty list while a background resolve is scheduled.
   */
  public List<ResolvedAddress> resolveHost(String host) {
    Log.d(TAG, "resolveHost:" + host);
    List<ResolvedAddress> results = new ArrayList<>();

    String key = cacheKey(host, currentNetworkIdentity(context));
    synchronized (resultCache) {
      List<ResolvedAddress> cachedList = resultCache.get(key);

      if (cachedList != null && !cachedList.isEmpty()) {
        for (ResolvedAddress ra : cachedList) {
          if (!blockedHosts.contains(ra.host) && System.currentTimeMillis() < ra.expireTime) {
            results.add(ra);
          }
        }
      }
    }

    // Reason 0 marks a prefetch triggered by a cache miss in resolveHost.
    if (results.isEmpty() && !isConfigEmpty()) {
      scheduleResolve(host);

      // report the orphan hosts
      List<String> orphan = new ArrayList<>();
      orphan.add(host);
      sendPrefetch(0, orphan);
    }

    return results;
  }

  public void pause() {
    paused = true;
  }

  /**
   * Each host requested during the pause is scheduled now, and scheduleResolve removes it from
   * pendingHosts.
   */
  public void resume() {
    paused = false;

    for (String host : pendingHosts) {
      scheduleResolve(host);
    }
  }

  /**
   * Expects config.hostConfigs to be non-null, which callers ensure through isConfigEmpty. A host
   * listed twice may be scheduled twice, but queuedHosts collapses the repeat while the first is
   * pending.
   */
  private void refreshHosts(ResolveConfig config, ResolveConfig oldConfig, int reason) {
    List<String> newHosts = new ArrayList<>();

    List<String> hostNames = new ArrayList<>();
    List<String> oldHostNames = new ArrayList<>();

    for (ResolveConfig.HostConfig hostConfig : config.hostConfigs) {
      if (hostConfig.hosts != null) {
        hostNames.addAll(hostConfig.hosts);
      }
    }

    if (oldConfig != null && oldConfig.hostConfigs != null) {
      for (ResolveConfig.HostConfig hostConfig : oldConfig.hostConfigs) {
        if (hostConfig.hosts != null) {
          oldHostNames.addAll(hostConfig.hosts);
        }
      }
    }

    for (String host : hostNames) {
      if (!oldHostNames.contains(host)) {
        newHosts.add(host);
      }
    }

    for (String host : newHosts) {
      scheduleResolve(host);
    }

    sendPrefetch(reason, newHosts);
  }

  /**
   * While paused, requests are parked in pendingHosts. Otherwise at most one what-1 message per
   * host is outstanding.
   */
  private void scheduleResolve(String host) {
    if (paused) {
      pendingHosts.add(host);
      return;
    }

    pendingHosts.remove(host);

    if (queuedHosts.contains(host)) {
      return;
    }

    queuedHosts.add(host);

    // message 1 carries a host to resolve
    Message msg = handler.obtainMessage(1);
    msg.obj = host;
    msg.sendToTarget();
  }

  /**
   * Runs the lookup and then pings the candidates, collecting timings in resolveResult for
   * reportResult. Any exception yields an empty list, so nothing is cached or rescheduled.
   */
  private List<ResolvedAddress> resolveNow(String host, ResolveConfig config) {
    List<ResolvedAddress> result;
    ResolveResult resolveResult = new ResolveResult();

    long startTime = SystemClock.elapsedRealtime();
    try {
      pendingHosts.remove(host);

      ResolveTask task =
          new ResolveTask(
              httpClient,
              resolverFor(host, config),
              host,
              config.ttl,
              config.networkResolveCount,
              config.localResolveCount,
              resolveResult);

      List<ResolvedAddress> resolveList = task.resolve(config.resolveIpTimeout, TimeUnit.MILLISECONDS);
      PingHelper pingHelper =
          new PingHelper(resolveList, config.pingResultCount, config.goodRttThreshold, resolveResult);
      result = pingHelper.pingAll(config.pingIpTimeout, TimeUnit.MILLISECONDS);
      resolveResult.code = 7;
    } catch (Exception e) {
      result = Collections.emptyList();
      resolveResult.error = Log.getStackTraceString(e);
      resolveResult.code = 7;
      e.printStackTrace();
    }
    resolveResult.host = host;
    resolveResult.elapsedMs = SystemClock.elapsedRealtime() - startTime;
    reportResult(resolveResult, config);
    return result;
  }

  /**
   * Hosts match case-insensitively, and the first HostConfig listing the host decides. A null
   * result (no match, or an unknown provider name) makes ResolveTask run only the local lookup.
   */
  private static Resolver resolverFor(String host, ResolveConfig config) {
    for (ResolveConfig.HostConfig hostConfig : config.hostConfigs) {
      if (hostConfig.hosts == null) {
        continue;
      }
      for (String configHost : hostConfig.hosts) {
        if (configHost.equalsIgnoreCase(host)) {
          return Resolver.byName(hostConfig.name);
        }
      }
    }
    return null;
  }

  private static DnsResolveStat.Address[] toProtoAddresses(List<ResolvedAddress> src, ResolveConfig config) {
    DnsResolveStat.Address[] toList = new DnsResolveStat.Address[src.size()];

    for (int i = 0; i < src.size() && i < toList.length; i++) {
      toList[i] = new DnsResolveStat.Address();
      toList[i].ip = src.get(i).host;
      toList[i].host = src.get(i).ip;
      toList[i].resolver = src.get(i).source;
      toList[i].rtt = src.get(i).rttMs;
      toList[i].expireTime = src.get(i).expireTime;
      checkNulls(toList[i], config);
    }

    return toList;
  }

  /**
   * Fields are checked in the order ip, host, resolver. Only the first null one found is replaced
   * with an empty string and reported through Bugly.postCaughtException.
   */
  private static void checkNulls(DnsResolveStat.Address ip, ResolveConfig config) {
    NullPointerException e = null;
    if (ip.ip == null) {
      e = new NullPointerException("ip is null, " + config.toString());
      ip.ip = "";
    } else if (ip.host == null) {
      e = new NullPointerException("host is null" + config.toString());
      ip.host = "";
    } else if (ip.resolver == null) {
      e = new NullPointerException("resolver is null" + config.toString());
      ip.resolver = "";
    }
    if (e != null) {
      Bugly.postCaughtException(e);
    }
  }

  /**
   * Wi-Fi is identified by SSID and mobile by operator name. Fixed fallback strings are used when
   * these are missing or no network type matches.
   */
  private static String currentNetworkIdentity(Context context) {
    if (NetworkUtils.isWifiConnected()) {
      String ssid = WifiUtils.getSsid();
      return TextUtils.isEmpty(ssid) ? "unknown-wifi" : ssid;
    } else if (NetworkUtils.isMobileConnected()) {
      String isp = TelephonyUtils.getOperatorName(context);
      return TextUtils.isEmpty(isp) ? "unknown-mobile" : isp;
    }
    return "unknown-identity";
  }

  /**
   * For example, host edge-server.example on mobile with no operator name gives
   * "edge-server.example & unknown-mobile".
   */
  private String cacheKey(String host, String networkIdentity) {
    return host + " & " + networkIdentity;
  }

  /**
   * The receiver is unregistered only here, and a failure is just logged.
   */
  @Override
  protected void finalize() throws Throwable {
      try {
          context.unregisterReceiver(connectivityReceiver);
      } catch (Exception e) {
          Log.e(TAG, Log.getStackTraceString(e));
      }

    super.finalize();
  }

  /**
   * Builds one stat event per resolveNow call from the lists and timings filled by ResolveTask and
   * PingHelper; bestResult is the first ping result, or null when no address answered.
   */
  private void reportResult(ResolveResult result, ResolveConfig config) {
    ResultPackage hdns = new ResultPackage();
    hdns.timeCost = result.elapsedMs;
    hdns.message = StringUtils.emptyIfNull(result.error);

    StatPackage source = new StatPackage();
    DnsResolveStat r = new DnsResolveStat();
    r.host = result.host;
    r.resolveIpTimeout = config.resolveIpTimeout;
    r.pingIpTimeout = config.pingIpTimeout;
    r.ttl = config.ttl;
    r.networkCost = result.networkTimeMs;
    r.networkResults = toProtoAddresses(result.networkResults, config);
    r.localCost = result.localTimeMs;
    r.localResults = toProtoAddresses(result.localResults, config);
    r.pingCost = result.pingTimeMs;
    r.pingResults = toProtoAddresses(result.pingResults, config);
    r.bestResult = r.pingResults.length > 0 ? r.pingResults[0] : null;
    source.dnsResolveStat = r;

    ReportEvent message = new StatEventBuilder()
        .setAction(result.code)
        .setPage(50)
        .setResultPackage(hdns)
        .setStatPackage(source)
        .build();

    reporter.log(message);
  }

  /**
   * Reports which hosts a prefetch covered; the reason is 0, 15 or 16 depending on the caller.
   */
  private void sendPrefetch(int reason, List<String> hosts) {
    DnsPrefetchStat prefetch = new DnsPrefetchStat();
    prefetch.hosts = hosts.toArray(new String[hosts.size()]);

    StatPackage source = new StatPackage();
    source.dnsPrefetchStat = prefetch;

    ReportEvent message = new StatEventBuilder()
        .setAction(7)
        .setPage(49)
        .setReason(reason)
        .setStatPackage(source)
        .build();

    reporter.log(message);
  }

  /**
   * A null config, null hostConfigs and an empty list all count as empty; that state disables
   * caching and scheduling.
   */
  private boolean isConfigEmpty() {
    return (config == null || config.hostConfigs == null || config.hostConfigs.size() == 0);
  }
}
