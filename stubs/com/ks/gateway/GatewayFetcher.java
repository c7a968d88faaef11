// Stand-in for the maker's upload gateway client (not served by any registry): the uploader asks
// it for the upload token and the servers to send to.
package com.ks.gateway;

public interface GatewayFetcher {
  GatewayResponse fetch() throws Exception;

  GatewayResponse fetch(String value);
}
