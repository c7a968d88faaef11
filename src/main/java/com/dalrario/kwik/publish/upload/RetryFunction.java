/*
 * Turns a stream of upstream errors into a stream of delayed retry signals, as RxJava's retryWhen
 * expects: for each error it returns either a one-shot timer, after which the source is subscribed
 * again, or an error, which ends the retries. apply hands the error stream to retryWithDelay,
 * which flatMaps each error through createRetryStream. The retry counter is instance state and is
 * never reset, so it is shared by every stream this instance is applied to.
 */
package com.dalrario.kwik.publish.upload;

import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    /**
     * Counts only retries charged against maxRetries; code 236 retries and errors returned as
     * failures leave it unchanged.
     */
    int retryCount;
    int maxRetries;
    int delayMillis;
    boolean stopWhenOffline;

    public int getRetryCount() {
        return this.retryCount;
    }
    public RetryFunction() {
        this(3, 3000, false);
    }
    public RetryFunction(int maxRetries) {
        this(maxRetries, 3000, false);
    }
    public RetryFunction(boolean offline) {
        this(3, 3000, offline);
    }
    public RetryFunction(int maxRetries, int delayMillis, boolean stopWhenOffline) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.stopWhenOffline = stopWhenOffline;
    }

    public ObservableSource<?> retryWithDelay(Observable<Throwable> bundles) {
        return bundles.flatMap(t -> createRetryStream(t));
    }

    /**
     * Worked example with the defaults (3 retries, 3000 ms): errors one to three each get a 3000
     * ms timer, and retryCount ends at 3. The fourth error is returned as an error, which ends the
     * stream.
     */
    private ObservableSource createRetryStream(Throwable error) {
        // The offline check comes before the error-code checks, so with stopWhenOffline set no
        // error is retried while offline, including code 236.
        if (this.stopWhenOffline && !NetworkUtils.isNetworkConnected()) {
            return Observable.error(error);
        } else {
            if (error instanceof KwaiException) {
                int code;
                // These error codes are never retried
                if ((code = ((KwaiException)error).getErrorCode()) == 9001 || code == 209) {
                    return Observable.error(error);
                }

                // This error code is retried without counting against the retry limit
                if (code == 236) {
                    return Observable.timer((long)this.delayMillis, TimeUnit.MILLISECONDS).take(1L);
                }
            }

            if (this.retryCount < this.maxRetries) {
                ++this.retryCount;
                return Observable.timer((long)this.delayMillis, TimeUnit.MILLISECONDS).take(1L);
            } else {
                return Observable.error(error);
            }
        }
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) {
        return this.retryWithDelay(throwableObservable);
    }
}
