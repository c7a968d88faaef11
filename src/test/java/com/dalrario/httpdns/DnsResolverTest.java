package com.dalrario.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.log.EventLogger;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * HTTP DNS against a provider served on 127.0.0.1: the providers' fixed addresses are pointed here by
 * the kwik.httpdns.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsResolverTest {
  @Rule
  public final HttpDnsProviderRule provider = new HttpDnsProviderRule();

  private static ResolveConfig config(String host) {
    return new Gson().fromJson("{\"resolveIpTimeout\":5000,\"pingIpTimeout\":2000,"
        + "\"hostConfigs\":[{\"name\":\"tx\",\"hosts\":[\"" + host + "\"]}]}", ResolveConfig.class);
  }

  private static List<ResolvedAddress> resolveWithin(DnsResolver resolver, String host, long ms)
      throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    List<ResolvedAddress> found = resolver.resolveHost(host);
    while (found.isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(50);
      found = resolver.resolveHost(host);
    }
    return found;
  }

  @Test
  public void resolvesAConfiguredHostThroughItsProvider() throws Exception {
    DnsResolver resolver = new DnsResolver(RuntimeEnvironment.getApplication(), EventLogger.getInstance());
    assertTrue(resolver.resolveHost("feed.test").isEmpty());

    resolver.updateConfig(config("feed.test"));

    List<ResolvedAddress> found = resolveWithin(resolver, "feed.test", 10000);
    assertEquals(1, found.size());
    assertEquals("127.0.0.1", found.get(0).host);
    assertEquals("http", found.get(0).source);
  }

  @Test
  public void aHostConfigWithoutHostsLeavesTheOtherHostsResolved() throws Exception {
    DnsResolver resolver = new DnsResolver(RuntimeEnvironment.getApplication(), EventLogger.getInstance());
    resolver.updateConfig(new Gson().fromJson("{\"resolveIpTimeout\":5000,\"pingIpTimeout\":2000,"
        + "\"hostConfigs\":[{\"name\":\"tx\"},{\"name\":\"tx\",\"hosts\":[\"feed.test\"]}]}", ResolveConfig.class));

    assertEquals(1, resolveWithin(resolver, "feed.test", 10000).size());
  }

  @Test
  public void aFailedLookupIsReportedAndNotCached() throws Exception {
    provider.server.stop(0);
    DnsResolver resolver = new DnsResolver(RuntimeEnvironment.getApplication(), EventLogger.getInstance());
    resolver.updateConfig(config("feed.test"));

    long end = System.currentTimeMillis() + 10000;
    while (!reported("host: \"feed.test\"") && System.currentTimeMillis() < end) {
      Thread.sleep(50);
    }
    assertTrue(reported("host: \"feed.test\""));
    assertTrue(resolver.resolveHost("feed.test").isEmpty());
  }

  private static boolean reported(String text) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
      if (item.msg.contains("dns_resolve_stat") && item.msg.contains(text)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void anAddressBothLocalDnsAndTheProviderReturnIsTaggedWithBoth() throws Exception {
    ResolveTask task = new ResolveTask(new OkHttpClient(), Resolver.TX_RESOLVER, "localhost", 60000, 3, 3,
        new ResolveResult());

    List<ResolvedAddress> merged = task.resolve(5000, TimeUnit.MILLISECONDS);

    boolean tagged = false;
    for (ResolvedAddress address : merged) {
      tagged |= address.host.equals("127.0.0.1") && address.source.equals("local|http");
    }
    assertTrue(merged.toString(), tagged);
  }
}
