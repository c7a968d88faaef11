package com.dalrario.httpdns;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

/**
 * An HTTP DNS provider on 127.0.0.1 that answers every host with 127.0.0.1, in the "tx" provider's
 * protocol (GET /d?dn=<host> answers "ip;ip"); the kwik.httpdns.server setting points the
 * providers' fixed addresses at it.
 */
public class HttpDnsProviderRule extends ExternalResource {
  public HttpServer server;

  @Override
  protected void before() throws Throwable {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/d", exchange -> {
      byte[] body = "127.0.0.1".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    System.setProperty(ResolverServer.PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
  }

  @Override
  protected void after() {
    System.clearProperty(ResolverServer.PROPERTY);
    server.stop(0);
  }
}
