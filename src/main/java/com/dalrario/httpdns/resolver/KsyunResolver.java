/*
 * Resolves the host through a fixed endpoint, passing the name as the dn query parameter and
 * reading a semicolon-separated list of addresses.
 */
package com.dalrario.httpdns.resolver;

import com.dalrario.httpdns.ResolvedAddress;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class KsyunResolver extends AbstractDnsResolver {

  public KsyunResolver(OkHttpClient client, String host, long timeout) {
    super(client, host, timeout);
  }

  @Override protected Request buildRequest() {
    HttpUrl httpUrl = HttpUrl.parse("http://hdns.ksyun.com/d")
        .newBuilder().addQueryParameter("dn", host).build();
    return new Request.Builder().url(httpUrl).build();
  }

  @Override protected List<ResolvedAddress> parseResponse(String response) {
    String[] ips = response.split(";");
    List<ResolvedAddress> addresses = new ArrayList<>();
    for (String ip : ips) {
      if (ip.isEmpty()) {
        continue;
      }
      addresses.add(new ResolvedAddress(host, ip, "http", timeout));
    }
    return addresses;
  }
}
