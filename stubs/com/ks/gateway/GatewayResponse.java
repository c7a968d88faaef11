// Stand-in for the maker's upload gateway client (not served by any registry): an upload token
// and the servers that take it.
package com.ks.gateway;

import java.util.ArrayList;
import java.util.List;

public class GatewayResponse {
  public String token;
  public List<Server> servers = new ArrayList<>();

  public static class Server {
    public final String host;
    public final int port;
    public final String protocol;

    public Server(String host, int port, String protocol) {
      this.host = host;
      this.port = port;
      this.protocol = protocol;
    }
  }
}
