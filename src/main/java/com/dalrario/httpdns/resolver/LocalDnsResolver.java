/*
 * Resolves a host with the platform resolver, InetAddress.getAllByName, on a new thread so the
 * caller can limit the wait. resolve resets results, starts the worker and waits on the private
 * lock. The worker publishes its list under that lock and notifies. Unlike AbstractDnsResolver,
 * neither a timeout nor a lookup failure throws here: the caller gets whatever list is current.
 */
package com.dalrario.httpdns.resolver;

import com.dalrario.httpdns.ResolvedAddress;
import com.dalrario.util.concurrent.BaseFuture;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalDnsResolver extends BaseFuture {

  /**
   * A zero-length array used only as a private monitor, so outside code that synchronizes on this
   * object cannot wake or block the wait.
   */
  private final byte[] lock = new byte[0];
  protected final String host;
  protected final long timeout;
  private List<ResolvedAddress> results = new ArrayList<>();
  private boolean done;

  @Override
  public Object get(long timeout, TimeUnit unit) throws InterruptedException {
    return resolve(timeout, unit);
  }

  public LocalDnsResolver(String host, long timeout) {
    this.timeout = timeout;
    this.host = host;
  }

  public List<ResolvedAddress> resolve(long timeout, TimeUnit unit) throws InterruptedException {
    synchronized (lock) {
      results = new ArrayList<>();
      done = false;
    }
    new Thread("local-dns-resolve") {
      @Override
      public void run() {
        List<ResolvedAddress> resolvedAddresses = new ArrayList<>();
        try {
          // A lookup error is printed and swallowed. The worker still publishes and notifies, so
          // the caller is woken with an empty list rather than waiting out the timeout.
          for (InetAddress address : InetAddress.getAllByName(host)) {
            ResolvedAddress resolvedAddress = new ResolvedAddress(host,
                address.getHostAddress(), "local", LocalDnsResolver.this.timeout);
            resolvedAddresses.add(resolvedAddress);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        synchronized (lock) {
          results = resolvedAddresses;
          done = true;
          lock.notifyAll();
        }
      }
    }.start();
    synchronized (lock) {
      if (!done) {
        // On timeout, the results set at the start are returned; a worker that finishes later
        // replaces results after the caller has already left. A limit that converts to 0 ms waits
        // until notified.
        lock.wait(TimeUnit.MILLISECONDS.convert(timeout, unit));
      }
      return results;
    }
  }
}
