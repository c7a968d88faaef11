/*
 * Holds one route's host list and a rotating position into it, saved in PrefsStore under keys
 * suffixed with the route name. Subclasses only supply fillHosts. The state methods are
 * synchronized because each route lives in a RouterType constant shared by every caller.
 */
package com.dalrario.router.route;

import android.text.TextUtils;

import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.RouterConfig;
import com.dalrario.router.d.SslSocketFactories;
import com.dalrario.util.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRoute {
  public final String name;
  public final boolean secure;
  public final int priority;

  /** 可用 hosts，按 position 轮换使用 */
  private final List<String> hosts;

  /** SSL 配置中的 hosts */
  private final List<String> sslHosts;

  /**
   * Grows on each accepted failure and is wrapped by the modulo in getCurrentHost, so hosts are
   * tried in a cycle.
   */
  private int position;

  public BaseRoute(String name, boolean secure, int priority) {
    this.name = name;
    this.secure = secure;
    this.priority = priority;

    hosts = new ArrayList<>();
    sslHosts = new ArrayList<>();
  }

  /** 从本地配置和下发配置中取出该线路的 hosts */
  public abstract void fillHosts(
      List<String> list,
      List<String> serverList,
      HostLists hostLists,
      RouterConfig config);

  /** 设置该线路可用 hosts，并从第一个开始使用 */
  public final synchronized void setHosts(List<String> hosts, List<String> sslHosts) {
    position = 0;
    this.hosts.clear();
    this.sslHosts.clear();

    this.hosts.addAll(hosts);
    this.sslHosts.addAll(sslHosts);
  }

  public final synchronized String getCurrentHost() {
    // hosts must not be empty, because a size of zero makes the modulo throw ArithmeticException.
    return hosts.get(position % hosts.size());
  }

  public final synchronized void markFailed(String failed) {
    // 要报失败的是当前在使用的，或者是当前没在使用的
    if (getCurrentHost().equals(failed) || !hosts.contains(failed)) {
      position++;
    }
  }

  public synchronized SSLSocketFactory getSslSocketFactory(String host) {
    return SslSocketFactories.createSocketFactoryOrNull();
  }

  public final synchronized void save(PrefsStore prefs) {
    // For the api route this writes hosts_api, ssl_hosts_api and position_api, with the lists
    // joined by commas.
    prefs
        .editor()
        .putString("hosts_" + name, TextUtils.join(",", hosts))
        .putString("ssl_hosts_" + name, TextUtils.join(",", sslHosts))
        .putInt("position_" + name, position)
        .apply();
  }

  public final synchronized boolean load(PrefsStore prefs) {
    hosts.clear();
    sslHosts.clear();

    hosts.addAll(readHostList(prefs, "hosts"));
    sslHosts.addAll(readHostList(prefs, "ssl_hosts"));
    position = prefs.getInt("position_" + name, 0);
    // Returns false when nothing was saved, which makes RouterManager rebuild the route from the
    // local lists.
    return !hosts.isEmpty();
  }

  private Collection<String> readHostList(PrefsStore prefs, String key) {
    String raw = prefs.getString(key + "_" + name, "");
    if (TextUtils.isEmpty(raw)) {
      return Collections.emptyList();
    } else {
      return Arrays.asList(raw.split(","));
    }
  }
}
