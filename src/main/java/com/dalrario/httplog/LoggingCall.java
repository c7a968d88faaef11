/*
 * Wraps a Retrofit Call so that each finished request, synchronous or asynchronous, is reported to
 * a Logger as a RequestStatEvent inside a StatPackage. Success reports read timing values that
 * must already be tagged on the raw request under keys such as "dns-time-start", which
 * NetworkTimingInterceptor adds. Failure reports carry the stack trace text, plus an HTTP code and
 * error code taken from the exception's cause. Every other Call method passes straight to the
 * delegate.
 */
package com.dalrario.httplog;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.retrofit.utils.RequestTagUtils;
import com.dalrario.util.Preconditions;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ThrowableUtils;
import com.kuaishou.proto.log.stat.client.event.nano.packages.RequestStatEvent;
import com.kuaishou.proto.log.stat.client.event.nano.packages.StatPackage;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoggingCall<T> implements Call<T> {

  public final Call<T> delegate;
  public final Logger logger;

  /**
   * Receives each finished request's package; the second argument is true exactly when the
   * recorded HTTP code is 200.
   */
  public interface Logger {
    void log(StatPackage httpRequestLogPackage, boolean sync);
  }

  public LoggingCall(Call<T> delegate, Logger logger) {
    this.delegate = delegate;
    this.logger = logger;
  }

  @Override
  public boolean isExecuted() {
    return delegate.isExecuted();
  }

  /**
   * Times are taken from elapsedRealtime, a monotonic clock, so totalCost does not jump when the
   * wall clock changes.
   */
  @Override public Response<T> execute() throws IOException {
    long start = SystemClock.elapsedRealtime();
    try {
      Response<T> response = delegate.execute();
      // A reporting error is swallowed here so it cannot replace a response the delegate returned;
      // without this inner catch, the outer catch would log it as a request failure and rethrow
      // it.
      try {
        reportSuccess(response, start, SystemClock.elapsedRealtime());
      } catch (Exception logError) {
        /* ignore */
      }
      return response;
    } catch (Exception e) {
      long end = SystemClock.elapsedRealtime();
      reportFailure(e, start, end);
      throw e;
    }
  }

  @Override public void enqueue(final Callback<T> callback) {
    final long start = SystemClock.elapsedRealtime();
    delegate.enqueue(new Callback<T>() {
      // The end time is captured before the caller's callback runs, so time spent in that callback
      // is not counted; the report is sent after it.
      @Override public void onResponse(Call<T> call, Response<T> response) {
        long end = SystemClock.elapsedRealtime();
        callback.onResponse(call, response);
        LoggingCall.this.reportSuccess(response, start, end);
      }
      // Here the end time is read after callback.onFailure returns, so the callback's own running
      // time is included in totalCost.
      @Override public void onFailure(Call<T> call, Throwable t) {
        callback.onFailure(call, t);
        LoggingCall.this.reportFailure(t, start, SystemClock.elapsedRealtime());
      }
    });
  }

  @Override public void cancel() {
    delegate.cancel();
  }

  @Override public boolean isCanceled() {
    return delegate.isCanceled();
  }

  /**
   * Wraps the cloned delegate with the same logger, so a repeated call is still reported.
   */
  @Override public Call<T> clone() {
    return new LoggingCall<>(delegate.clone(), logger);
  }

  @Override public Request request() {
    return delegate.request();
  }

  /**
   * Tags are read from the raw response's request, the copy NetworkTimingInterceptor rebuilt with
   * timings. Each one goes through Preconditions.checkNotNull with the message "bug!" and is cast
   * to Long; errorCode is 0 for success.
   */
  private void reportSuccess(Response<T> response, long start, long end) {
    okhttp3.Response rawResponse = response.raw();
    Request request = rawResponse.request();
    RequestStatEvent data = new RequestStatEvent();
    data.url = request.url().toString();
    data.host = request.url().host();
    data.httpCode = rawResponse.code();
    data.errorCode = 0;
    data.requestCost = (Long) Preconditions.checkNotNull(RequestTagUtils.getTag(request, "request-time-cost"), "bug!");
    data.dnsStart = (Long) Preconditions.checkNotNull(RequestTagUtils.getTag(request, "dns-time-start"), "bug!");
    data.dnsCost = (Long) Preconditions.checkNotNull(RequestTagUtils.getTag(request, "dns-time-cost"), "bug!");
    data.connectStart = (Long) Preconditions.checkNotNull(RequestTagUtils.getTag(request, "connect-time-start"), "bug!");
    data.connectCost = (Long) Preconditions.checkNotNull(RequestTagUtils.getTag(request, "connect-time-cost"), "bug!");
    data.requestStart = (Long) Preconditions.checkNotNull(RequestTagUtils.getTag(request, "request-time-start"), "bug!");
    data.responseStart = (Long) Preconditions.checkNotNull(RequestTagUtils.getTag(request, "response-time-start"), "bug!");

    // The size is the body's declared content length, which OkHttp gives as -1 when unknown.
    fillAndLog(request, start, end, data, rawResponse.body().contentLength());
  }

  private void reportFailure(Throwable e, long start, long end) {
    RequestStatEvent data = new RequestStatEvent();

    // The delegate's request is the default; a RetrofitException supplies its own mRequest
    // instead. If that is null, url and host are left unset.
    Request request = request();

    if (e instanceof RetrofitException) {
      RetrofitException re = (RetrofitException) e;
      request = re.mRequest;
    }

    if (request != null) {
      data.url = request.url().toString();
      data.host = request.url().host();
    }

    // Codes come from the exception's cause, not the exception itself. An HttpException cause
    // gives its status, and anything else gives 0. A KwaiException cause supplies errorCode;
    // otherwise errorCode keeps its default.
    if (e != null && e.getCause() instanceof HttpException) {
      data.httpCode = ((HttpException) e.getCause()).code();
    } else {
      data.httpCode = 0;
    }

    data.errorMessage = ThrowableUtils.getStackTraceString(e);
    // 防止 printStackTrace 返回 null
    if (TextUtils.isEmpty(data.errorMessage)) {
      data.errorMessage = StringUtils.emptyIfNull(e.toString());
    }

    if (e != null && e.getCause() instanceof KwaiException) {
      data.errorCode = ((KwaiException) e.getCause()).getErrorCode();
    }

    // Failures report a response size of 0.
    fillAndLog(request, start, end, data, 0);
  }

  /**
   * Shared tail of both reports; response is the byte count stored as responseSize.
   */
  private void fillAndLog(Request request, long start, long end, RequestStatEvent data, long response) {
    data.reason = "";
    data.valid = true;

    try {
      // A null request, or one without a body such as a GET, makes this throw; the catch leaves
      // requestSize at its default.
      data.requestSize = request.body().contentLength();
    } catch (Exception e) {
      /* ignore */
    }

    // 应用层接收response用的时间
    data.responseCost = data.responseStart > 0 ? end - data.responseStart : 0;
    // 响应包消耗的流量
    data.responseSize = response;
    // waitingCost is fixed at 0. The responseCost above counts from the "response-time-start" tag:
    // tag 1000 and end 1030 give 30 ms, and a failure, which reads no tag, gives 0.
    data.waitingCost = 0;
    // 整个请求流程用的时间
    data.totalCost = end - start;
    data.cached = false;

    // Missing X-REQUESTID or X-KSLOGID headers become empty strings.
    if (request != null) {
      data.requestId = StringUtils.emptyIfNull(request.header("X-REQUESTID"));
      data.logId = StringUtils.emptyIfNull(request.header("X-KSLOGID"));
    }

    StatPackage package_ = new StatPackage();
    package_.requestStatEvent = data;

    // Failures carry httpCode 0 or the HttpException status, so only a 200 success sets the flag.
    logger.log(package_, data.httpCode == 200);
  }
}
