package com.dalrario.backend;

import com.dalrario.kwik.message.LinkServer;
import com.dalrario.kwik.network.ApiHostProvider;

import org.junit.rules.ExternalResource;

/**
 * The backend stand-in for one test: started on a free port of 127.0.0.1, with the app's API host
 * and IM link pointed at it.
 */
public class BackendServerRule extends ExternalResource {
  public final BackendServer server = new BackendServer();

  @Override
  protected void before() throws Throwable {
    server.start(0);
    System.setProperty(ApiHostProvider.API_HOST_PROPERTY, server.getHost());
    System.setProperty(LinkServer.PROPERTY, server.getHost());
  }

  @Override
  protected void after() {
    System.clearProperty(ApiHostProvider.API_HOST_PROPERTY);
    System.clearProperty(LinkServer.PROPERTY);
    server.stop();
  }
}
