package com.dalrario.util.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: subscribes again after each failure, delayMillis later, at most maxRetries
 * times; the failure after the last retry goes on to the subscriber.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
  private final int maxRetries;
  private final long delayMillis;

  public RetryWithDelay(int maxRetries, long delayMillis) {
    this.maxRetries = maxRetries;
    this.delayMillis = delayMillis;
  }

  @Override
  public ObservableSource<?> apply(Observable<Throwable> errors) {
    // Each failure is numbered from 1; past maxRetries it ends the retries.
    return errors.zipWith(Observable.range(1, maxRetries + 1), (error, attempt) -> attempt <= maxRetries
        ? Observable.timer(delayMillis, TimeUnit.MILLISECONDS) : Observable.error(error))
        .flatMap(next -> next);
  }
}
