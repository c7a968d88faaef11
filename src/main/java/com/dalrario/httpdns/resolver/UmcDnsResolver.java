/*
 * Queries a fixed endpoint with the host in host_key and maps the JSON reply {"dns": [{"ips":
 * [{"ip": ...}]}]} onto nested Gson classes. It turns the ip of each entry in the first dns record
 * into an address.
 */
package com.dalrario.httpdns.resolver;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dalrario.httpdns.ResolvedAddress;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UmcDnsResolver extends AbstractDnsResolver {

  public UmcDnsResolver(OkHttpClient client, String host, long timeout) {
    super(client, host, timeout);
  }

  @Override protected Request buildRequest() {
    HttpUrl httpUrl = HttpUrl.parse("http://umc.danuoyi.alicdn.com/dns_resolve")
        .newBuilder().addQueryParameter("host_key", host).build();
    return new Request.Builder().url(httpUrl).build();
  }

  @Override protected List<ResolvedAddress> parseResponse(String response) {
    List<ResolvedAddress> addresses = new ArrayList<>();
    UmcResponse umcResponse = new Gson().fromJson(response, UmcResponse.class);
    // Only the first dns record is read. A null parse, a missing or empty dns list, or a missing
    // ips list returns an empty list.
    if (umcResponse == null || umcResponse.dns == null || umcResponse.dns.isEmpty() || umcResponse.dns.get(0).ips == null) {
      return addresses;
    }
    for (UmcResponse.DnsRecord.IpRecord ipRecord : umcResponse.dns.get(0).ips) {
      // An entry without an ip field gives null here, which is passed to ResolvedAddress as it is.
      String ip = ipRecord.ip;
      addresses.add(new ResolvedAddress(host, ip, "http", timeout));
    }
    return addresses;
  }

  /**
   * The nesting mirrors the JSON: UmcResponse holds dns records, each with a list of IpRecord
   * objects carrying one ip string.
   */
  static class UmcResponse {

    static class DnsRecord {

      static class IpRecord {

        @SerializedName("ip")
        public String ip;
      }

      @SerializedName("ips")
      public List<IpRecord> ips;
    }

    @SerializedName("dns")
    public List<DnsRecord> dns;
  }
}
