/*
 * Asks a fixed endpoint for the host's addresses, passing the host in custom headers instead of
 * the URL, and reads the reply as one address per line.
 */
package com.dalrario.httpdns.resolver;

import com.dalrario.httpdns.ResolvedAddress;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ChinaNetCenterResolver extends AbstractDnsResolver {

  public ChinaNetCenterResolver(OkHttpClient client, String host, long timeout) {
    super(client, host, timeout);
  }

  @Override protected Request buildRequest() {
    HttpUrl httpUrl = HttpUrl.parse("http://sdkoptedge.chinanetcenter.com")
        .newBuilder().build();

    // The host goes in WS_URL with a trailing slash; WS_RETIP_NUM and WS_URL_TYPE carry the fixed
    // values 3 and 1.
    return new Request.Builder().url(httpUrl).header("WS_URL", host + "/")
        .header("WS_RETIP_NUM", String.valueOf(3))
        .header("WS_URL_TYPE", String.valueOf(1)).build();
  }

  @Override protected List<ResolvedAddress> parseResponse(String response) {
    String[] ips = response.split("\n");
    List<ResolvedAddress> addresses = new ArrayList<>();
    for (String ip : ips) {
      if (ip.isEmpty()) continue;
      addresses.add(new ResolvedAddress(host, ip, "http", timeout));
    }
    return addresses;
  }
}
