/*
 * Queries a fixed endpoint with the host in the domain parameter and reads a JSON reply {"data":
 * {"ipList": [...]}}. It creates one address per string in ipList.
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

public class XyCdnResolver extends AbstractDnsResolver {

  public XyCdnResolver(OkHttpClient client, String host, long timeout) {
    super(client, host, timeout);
  }

  @Override protected Request buildRequest() {
    HttpUrl httpUrl = HttpUrl.parse("http://ipdispatch.live.xycdn.com/dnsQuery").newBuilder()
        .addQueryParameter("domain", host).build();

    return new Request.Builder().url(httpUrl).build();
  }

  @Override protected List<ResolvedAddress> parseResponse(String response) {

    List<ResolvedAddress> addresses = new ArrayList<>();
    XyResponse xyResponse = new Gson().fromJson(response, XyResponse.class);
    // A null parse, missing data or missing ipList gives an empty list, and so does an empty
    // ipList; null elements inside ipList are passed on unchanged.
    if (xyResponse == null || xyResponse.data == null || xyResponse.data.ipList == null) {
      return addresses;
    }
    for (String ip : xyResponse.data.ipList) {
      addresses.add(new ResolvedAddress(host, ip, "http", timeout));
    }
    return addresses;
  }

  /**
   * Gson binding classes. Only data.ipList is read; Gson ignores any other fields in the reply.
   */
  static class XyResponse {
    static class XyData {
      @SerializedName("ipList")
      public List<String> ipList;
    }

    @SerializedName("data")
    public XyData data;
  }
}
