/*
 * Runs one speed test per route over its candidate hosts and, when results arrive, installs the
 * tested hosts on the matching route, saves them and logs a stat event. startSpeedTest stores the
 * config and the local SSL list in fields that the asynchronous callback reads through
 * reportResults. The callback therefore sees whatever values the most recent startSpeedTest call
 * left. Routes are found by name through RouterType, and state is saved to the PrefsStore passed
 * in by the manager.
 */
package com.dalrario.router;

import android.text.TextUtils;

import com.dalrario.kwik.log.EventLogger;
import com.dalrario.router.c.HttpsHostConfig;
import com.dalrario.router.c.RouterConfig;
import com.dalrario.router.c.SpeedTestRecord;
import com.dalrario.util.log.AppLog;
import com.dalrario.util.prefs.PrefsStore;
import com.kuaishou.godzilla.Godzilla;
import com.kuaishou.godzilla.idc.KwaiDefaultIDCSpeedTestRequestGenerator;
import com.kuaishou.godzilla.idc.KwaiIDCHost;
import com.kuaishou.godzilla.idc.KwaiIDCSpeedTester;
import com.kuaishou.godzilla.idc.KwaiSpeedTestResult;
import com.kuaishou.proto.log.stat.client.event.nano.packages.StatPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 执行测速，并上报
 */
public class HostSpeedTester {
  private final KwaiIDCSpeedTester speedTester;
  private final EventLogger logger;
  private RouterConfig currentConfig;
  private final PrefsStore cache;
  private HttpsHostConfig sslList;

  public HostSpeedTester(EventLogger logger, RouterCallback callback, PrefsStore cache) {
    // 初始化测速库
    Godzilla.initialize(HostSpeedTester::logMessage);

    this.logger = logger;
    speedTester = new KwaiIDCSpeedTester("kwaigo", false);
    this.cache = cache;
  }

  private static void logMessage(String message) {
    AppLog.log(message);
  }

  /**
   * Builds the SSL host list from the config's sslList hosts first, then those from customHosts,
   * skipping empty and repeated entries. Either argument may be null. For config ["a","b"] and
   * custom ["b","c"] the result is ["a","b","c"].
   */
  private static List<String> mergeHosts(HttpsHostConfig customHosts, RouterConfig defaultHosts) {
    List<String> oldSslList =
        defaultHosts == null ? Collections.emptyList() : defaultHosts.sslList.httpsHosts;
    List<String> merged = new ArrayList<>();
    for (String host : oldSslList) {
      if (!TextUtils.isEmpty(host) && !merged.contains(host)) {
        merged.add(host);
      }
    }

    if (customHosts != null) {
      for (String host : customHosts.httpsHosts) {
        if (!TextUtils.isEmpty(host) && !merged.contains(host)) {
          merged.add(host);
        }
      }
    }
    return merged;
  }

  public void startSpeedTest(
      RouterConfig config, String name, boolean ssl, List<String> list, HttpsHostConfig sslList) {
    // Both fields are read again when results come back. With a null config no test starts, but
    // the fields are still overwritten.
    this.sslList = sslList;
    this.currentConfig = config;
    // 执行一次测速；
    if (currentConfig != null) {
      speedTester.testSpeed(
          name,
          toIdcHosts(ssl, list),
          new KwaiDefaultIDCSpeedTestRequestGenerator("/rest/n/system/speed"),
          this::onSpeedTestDone,
          config.goodIdcThresholdMs,
          config.testSpeedTimeoutMs);
    }
  }

  private void onSpeedTestDone(
      final String host, List<KwaiSpeedTestResult> results, long end, long start) {
    reportResults(host, results);
  }

  /**
   * Gives every name the same ssl flag and skips empty names. Because the names pass through a
   * HashSet, the input order is not kept.
   */
  private List<KwaiIDCHost> toIdcHosts(boolean ssl, List<String> list) {
    Set<KwaiIDCHost> resultSet = new HashSet<>();
    for (String host : list) {
      if (!TextUtils.isEmpty(host)) {
        resultSet.add(new KwaiIDCHost(host, ssl));
      }
    }
    return new ArrayList<>(resultSet);
  }

  private void reportResults(String name, List<KwaiSpeedTestResult> results) {
    // With no results, the route keeps its current hosts and saved state.
    if (results == null || results.isEmpty()) {
      return;
    }

    SpeedTestRecord record = new SpeedTestRecord();
    record.routerType = RouterType.fromName(name);
    record.totalCostMs = currentConfig.goodIdcThresholdMs;
    record.durationMs = currentConfig.testSpeedTimeoutMs;
    record.results = results;

    // 统计
    long earliestStart = Long.MAX_VALUE;
    long latestEnd = Long.MIN_VALUE;
    List<String> resultList = new ArrayList<>();

    // costMs spans from the earliest start to the latest end. Starts 100 and 120 with ends 300 and
    // 250 give 300 - 100 = 200.
    for (KwaiSpeedTestResult r : results) {
      if (r.mStart < earliestStart) {
        earliestStart = r.mStart;
      }
      if (r.mEnd > latestEnd) {
        latestEnd = r.mEnd;
      }
      resultList.add(r.mHost.mDomain);
    }
    // Hosts are replaced in the order of the results list, and setHosts resets the rotation to the
    // first one.
    record.routerType.getImpl().setHosts(resultList, mergeHosts(sslList, currentConfig));
    record.routerType.getImpl().save(cache);
    record.costMs = latestEnd - earliestStart;

    // 消息日志
    StatPackage logEvent = new StatPackage();
    logEvent.speedTestEvent = record.toProto();
    logger.log(logEvent);
  }
}
