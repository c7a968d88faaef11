/*
 * Resolves one host name through an HTTP endpoint and blocks the caller until the answer arrives
 * or the wait runs out. Subclasses build the request in buildRequest and turn the body text into
 * addresses in parseResponse. resolve sends the request through ResolverServer.redirect and
 * enqueues it on the OkHttpClient. It then waits on this object's monitor while the callback
 * stores a result or an error, sets done and notifies. resolve resets that state at the start of
 * each call, so an instance handles one resolve at a time.
 */
package com.dalrario.httpdns.resolver;

import com.dalrario.httpdns.ResolvedAddress;
import com.dalrario.httpdns.ResolverServer;
import com.dalrario.util.concurrent.BaseFuture;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbstractDnsResolver extends BaseFuture {

  /**
   * Subclasses copy this into each ResolvedAddress they build; it is separate from the wait limit
   * passed to resolve.
   */
  protected final long timeout;
  protected final String host;
  private final OkHttpClient client;
  private List<ResolvedAddress> result;
  private boolean done;
  private Throwable error;

  /**
   * Uses the caller's limit rather than the instance timeout, so the future-style API behaves like
   * a direct resolve call.
   */
  @Override
  public Object get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return resolve(timeout, unit);
  }

  public AbstractDnsResolver(OkHttpClient client, String host, long timeout) {
    this.client = client;
    this.host = host;
    this.timeout = timeout;
  }

  public List<ResolvedAddress> resolve(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {

    // Clearing the state first lets the same instance be resolved again without returning a stale
    // answer.
    done = false;
    error = null;
    result = null;

    Request request = ResolverServer.redirect(buildRequest());

    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        error = e;
        synchronized (AbstractDnsResolver.this) {
          done = true;
          AbstractDnsResolver.this.notifyAll();
        }
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          // The body is decoded as UTF-8. Any exception from reading or from parseResponse becomes
          // the error, so the caller sees an ExecutionException instead of the failure being lost
          // on the network thread.
          String ips = new String(response.body().bytes(), "utf-8");
          List<ResolvedAddress> ipsList = parseResponse(ips);
          result = ipsList;
        } catch (Throwable e) {
          error = e;
        }
        synchronized (AbstractDnsResolver.this) {
          done = true;
          AbstractDnsResolver.this.notifyAll();
        }
      }
    });

    // Checking done under the lock before waiting covers a callback that finished first; its
    // notifyAll would already have fired, and the caller would otherwise sleep for the full
    // timeout. Per Object.wait, a limit that converts to 0 ms waits until notified.
    synchronized (AbstractDnsResolver.this) {
      if (!done) {
        wait(unit.toMillis(timeout));
      }
    }

    // If done is still false, the limit has passed. For example, with a 500 ms wait and no
    // callback yet, TimeoutException is thrown, while the enqueued call keeps running.
    if (!done) {
      throw new TimeoutException();
    }

    if (error != null) {
      throw new ExecutionException(error);
    }

    return result;
  }

  abstract protected List<ResolvedAddress> parseResponse(String ips);

  abstract protected Request buildRequest();
}
