/*
 * Queries a fixed endpoint with the host in the dns parameter and reads a JSON reply shaped
 * {"data": {host: {"ips": [...]}}}. It produces one address per element of the ips array.
 */
package com.dalrario.httpdns.resolver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dalrario.httpdns.ResolvedAddress;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class IpDnsResolver extends AbstractDnsResolver {

  public IpDnsResolver(OkHttpClient client, String host, long timeout) {
    super(client, host, timeout);
  }

  @Override protected Request buildRequest() {
    HttpUrl httpUrl = HttpUrl.parse("http://182.61.62.41")
        .newBuilder().addQueryParameter("dns", host).build();
    return new Request.Builder().url(httpUrl).build();
  }

  @Override protected List<ResolvedAddress> parseResponse(String response) {
    List<ResolvedAddress> addresses = new ArrayList<>();
    // Each missing layer returns an empty list instead of failing: a null parse (as Gson gives for
    // an empty body), no data object, or no entry for the host.
    DnsResponse dnsResponse = new Gson().fromJson(response, DnsResponse.class);
    if (dnsResponse == null || dnsResponse.data == null) {
      return addresses;
    }
    // The cast throws ClassCastException if the host's entry is not a JSON object; resolve then
    // reports it as an ExecutionException.
    JsonObject recordsObject = (JsonObject) dnsResponse.data.get(host);
    if (recordsObject == null) {
      return addresses;
    }
    JsonElement ips = recordsObject.get("ips");
    // An ips value that is missing or not an array yields no addresses; each element is read as a
    // string with getAsString.
    if (ips instanceof JsonArray) {
      JsonArray array = (JsonArray) ips;
      for (int i = 0; i < array.size(); i++) {
        String ip = array.get(i).getAsString();
        addresses.add(new ResolvedAddress(host, ip, "http", timeout));
      }
    }
    return addresses;
  }

  /**
   * Gson target that keeps data as a raw JsonObject, because its keys are host names rather than
   * fixed field names.
   */
  static class DnsResponse {

    @SerializedName("data")
    public JsonObject data;
  }
}
