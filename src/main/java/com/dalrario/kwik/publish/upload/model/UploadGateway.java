/*
 * Gson target for a response that pairs a file key with a list of gateway servers, each given by
 * host, port and protocol.
 */
package com.dalrario.kwik.publish.upload.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadGateway {
  @SerializedName("fileKey")
  public String fileKey;

  @SerializedName("gatewayServer")
  public List<GatewayServer> gatewayServer;

  public static class GatewayServer {
    @SerializedName("host")
    public String host;

    @SerializedName("port")
    public short port;

    @SerializedName("protocol")
    public String protocol;
  }
}
