/*
 * Measures DNS, connect and request timings for a call by inserting helper interceptors into the
 * chain's own interceptor list at run time. The list is a private field reached through
 * ReflectUtils. Four helpers are created for each intercept call and placed around the retry,
 * connect and call-server stages; each records a timestamp on entry. After the chain returns, the
 * differences are stored as tags on the response's request, where LoggingCall reads them.
 */
package com.dalrario.httplog;

import android.os.SystemClock;

import com.dalrario.retrofit.utils.RequestTagUtils;
import com.dalrario.util.reflect.ReflectUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Address;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.CallServerInterceptor;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

public class NetworkTimingInterceptor implements Interceptor {

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {

    // The list belongs to the chain, so additions change the rest of this call's chain. If the
    // field cannot be read, the call fails immediately.
    List<Interceptor> interceptors = (List) ReflectUtils.getFieldValue(chain, "interceptors");
    if (interceptors == null) {
      throw new RuntimeException("bug!");
    }

    NetworkTimingInterceptor.DnsTimingInterceptor dnsTimingInterceptor = new NetworkTimingInterceptor.DnsTimingInterceptor();
    NetworkTimingInterceptor.ConnectTimingInterceptor connectTimingInterceptor = new NetworkTimingInterceptor.ConnectTimingInterceptor();
    NetworkTimingInterceptor.ConnectEndTimingInterceptor connectEndTimingInterceptor = new NetworkTimingInterceptor.ConnectEndTimingInterceptor();
    NetworkTimingInterceptor.RequestTimingInterceptor requestTimingInterceptor = new NetworkTimingInterceptor.RequestTimingInterceptor();

    int index = -1;
    // The DNS helper goes right after RetryAndFollowUpInterceptor, so it runs before
    // ConnectInterceptor and can replace the resolver before any lookup.
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof RetryAndFollowUpInterceptor) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      interceptors.add(index + 1, dnsTimingInterceptor);
    }

    index = -1;
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof ConnectInterceptor) {
        index = i;
        break;
      }
    }
    // The order matters. Inserting at index+1 first keeps index pointing at ConnectInterceptor, so
    // the start timer then lands before it. With ConnectInterceptor at 4, the end timer goes to 5,
    // the start timer to 4, and they sit at 4, 5 and 6 in the end.
    if (index != -1) {
      interceptors.add(index + 1, connectEndTimingInterceptor);
      interceptors.add(index, connectTimingInterceptor);
    }

    index = -1;
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof CallServerInterceptor) {
        index = i;
        break;
      }
    }
    // Placed just before CallServerInterceptor, so its timestamp marks when the connection is
    // ready and the request is about to be written.
    if (index != -1) {
      interceptors.add(index, requestTimingInterceptor);
    }

    Response response = chain.proceed(chain.request());

    // now is read once the whole downstream chain has returned. It is both the end of
    // request-time-cost and the value of response-time-start.
    long now = SystemClock.elapsedRealtime();

    // For example, connect timestamps 2000 and 2045 give a connect-time-cost of 45. A timing
    // helper that never ran leaves its timestamp at 0.
    NetworkTimingInterceptor.TimedDns dns = dnsTimingInterceptor.dnsResolver;
    Request request = RequestTagUtils.withTag(response.request(), "dns-time-start", dns.lookupStart);
    request = RequestTagUtils.withTag(request, "dns-time-cost", dns.lookupCost);
    request = RequestTagUtils.withTag(request, "connect-time-start", connectTimingInterceptor.timestamp);
    request = RequestTagUtils.withTag(request, "connect-time-cost", connectEndTimingInterceptor.timestamp - connectTimingInterceptor.timestamp);
    request = RequestTagUtils.withTag(request, "request-time-start", requestTimingInterceptor.timestamp);
    request = RequestTagUtils.withTag(request, "request-time-cost", now - requestTimingInterceptor.timestamp);
    request = RequestTagUtils.withTag(request, "response-time-start", now);

    // The tagged request replaces the response's request, which is how the tags reach LoggingCall
    // through response.raw().request().
    return response.newBuilder().request(request).build();
  }

  class DnsTimingInterceptor implements Interceptor {

    NetworkTimingInterceptor.TimedDns dnsResolver;

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
      // Reflection replaces the address's dns field with a TimedDns wrapping the original, so
      // lookups made while connecting are timed. TimedDns equality follows the delegate, so
      // addresses wrapped in separate calls still compare equal.
      Address address = ((RealInterceptorChain) chain).streamAllocation().address;
      dnsResolver = new NetworkTimingInterceptor.TimedDns(address.dns());
      ReflectUtils.setFieldValue(address, "dns", dnsResolver);
      return chain.proceed(chain.request());
    }
  }

  class ConnectTimingInterceptor implements Interceptor {

    long timestamp;

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
      timestamp = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  /**
   * Placed after ConnectInterceptor, so its timestamp is the moment the connection has been
   * obtained.
   */
  class ConnectEndTimingInterceptor implements Interceptor {

    long timestamp;

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
      timestamp = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  class RequestTimingInterceptor implements Interceptor {

    long timestamp;

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
      timestamp = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  static class TimedDns implements Dns {

    final Dns delegate;
    long lookupStart;
    long lookupCost;

    TimedDns(Dns delegate) {
      this.delegate = delegate;
    }

    /**
     * Each lookup overwrites both fields, so only the last lookup through this wrapper is kept; a
     * lookup that throws leaves lookupCost from before.
     */
    @Override public List<InetAddress> lookup(String hostname) throws UnknownHostException {
      lookupStart = SystemClock.elapsedRealtime();
      List<InetAddress> addresses = delegate.lookup(hostname);
      lookupCost = SystemClock.elapsedRealtime() - lookupStart;
      return addresses;
    }

    @Override public boolean equals(Object o) {
      if (o instanceof NetworkTimingInterceptor.TimedDns) {
        NetworkTimingInterceptor.TimedDns other = (NetworkTimingInterceptor.TimedDns) o;
        return delegate.equals(other.delegate);
      } else {
        return false;
      }
    }

    /**
     * Hashes by the delegate to stay consistent with equals.
     */
    @Override public int hashCode() {
      return delegate == null ? super.hashCode() : delegate.hashCode();
    }
  }
}
