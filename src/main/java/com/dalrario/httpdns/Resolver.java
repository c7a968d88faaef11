/*
 * Names each DNS provider and creates its lookup as a Future of addresses. byName turns a
 * HostConfig's name into a constant, whose resolve builds the provider-specific future from the
 * shared OkHttpClient, host and ttl; LOCAL_RESOLVER ignores the client. ResolveTask always runs
 * LOCAL_RESOLVER alongside whichever provider the config picks.
 */
package com.dalrario.httpdns;

import com.dalrario.httpdns.resolver.ChinaNetCenterResolver;
import com.dalrario.httpdns.resolver.DnspodResolver;
import com.dalrario.httpdns.resolver.IpDnsResolver;
import com.dalrario.httpdns.resolver.KsyunResolver;
import com.dalrario.httpdns.resolver.LocalDnsResolver;
import com.dalrario.httpdns.resolver.UmcDnsResolver;
import com.dalrario.httpdns.resolver.XyCdnResolver;

import java.util.List;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;

public enum Resolver {
  ALI_RESOLVER("ali") {
    @Override
    public Future<List<ResolvedAddress>> resolve(
        OkHttpClient httpClient, String host, long ttl) {
      return new UmcDnsResolver(httpClient, host, ttl);
    }
  },

  KS_RESOLVER("ks") {
    @Override
    public Future<List<ResolvedAddress>> resolve(
        OkHttpClient httpClient, String host, long ttl) {
      return new KsyunResolver(httpClient, host, ttl);
    }
  },

  TX_RESOLVER("tx") {
    @Override
    public Future<List<ResolvedAddress>> resolve(
        OkHttpClient httpClient, String host, long ttl) {
      return new DnspodResolver(httpClient, host, ttl);
    }
  },

  WS_RESOLVER("ws") {
    @Override
    public Future<List<ResolvedAddress>> resolve(
        OkHttpClient httpClient, String host, long ttl) {
      return new ChinaNetCenterResolver(httpClient, host, ttl);
    }
  },

  XY_RESOLVER("xy") {
    @Override
    public Future<List<ResolvedAddress>> resolve(
        OkHttpClient httpClient, String host, long ttl) {
      return new XyCdnResolver(httpClient, host, ttl);
    }
  },

  BD_RESOLVER("bd") {
    @Override
    public Future<List<ResolvedAddress>> resolve(OkHttpClient httpClient, String host,
        long ttl) {
      return new IpDnsResolver(httpClient, host, ttl);
    }
  },

  LOCAL_RESOLVER("local") {
    @Override
    public Future<List<ResolvedAddress>> resolve(
        OkHttpClient httpClient, String host, long ttl) {
      return new LocalDnsResolver(host, ttl);
    }
  };

  public final String mName;

  Resolver(String name) {
    mName = name;
  }

  /**
   * Each call returns a new Future for one host, and ResolveTask bounds its get by the configured
   * timeout.
   */
  public abstract Future<List<ResolvedAddress>> resolve(OkHttpClient httpClient, String host, long ttl);

  /**
   * Exact, case-sensitive match on mName. An unknown or null name returns null, which leaves only
   * the local lookup.
   */
  public static Resolver byName(String name) {
    for (Resolver resolver : Resolver.values()) {
      if (resolver.mName.equals(name)) {
        return resolver;
      }
    }
    return null;
  }
}
