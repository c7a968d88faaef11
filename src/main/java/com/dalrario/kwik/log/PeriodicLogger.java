/*
 * Persists log rows through a greenDAO DAO and uploads them in batches on a dedicated
 * HandlerThread. The constructor posts the DAO lookup before arming the first upload; the handler
 * runs posts in order and the upload is delayed, so dao is set before any insert or query touches
 * it. enqueue converts params to a row on that thread, inserts it and re-arms the timer. Each tick
 * loads up to 500 rows, has the subclass build one proto, and sends it Base64-encoded. A success
 * response deletes those rows and may change the interval. When the call finishes, the uploading
 * flag is cleared and the timer re-armed.
 */
package com.dalrario.kwik.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.model.response.RequestPeriodResponse;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.concurrent.SafeRunnable;

import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public abstract class PeriodicLogger<DATA, PARAMS extends LogParams, LOG extends MessageNano> {
    /**
     * Written from the response callback and read on the handler thread, so it is volatile; it
     * starts at 4 seconds.
     */
    volatile long intervalMs = 4 * 1000;
    private Runnable scheduledUpload;
    private AbstractDao<DATA, Long> dao;
    /**
     * Guards against overlapping uploads; set and checked inside the synchronized upload method
     * and cleared in onUploadFinished.
     */
    volatile boolean uploading;

    private final HandlerThread thread = new HandlerThread("KWIK-log_thread");
    private final Handler handler;

    public PeriodicLogger() {
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new SafeRunnable() {
            @Override
            protected void safeRun() {
                dao = getDao();
            }
        });
        scheduleUpload();
    }

    // Time left until the next multiple of the interval on the elapsed-realtime clock.
    private long computeDelay() {
        long mod = SystemClock.elapsedRealtime() % intervalMs;
        // With intervalMs 4000 and a clock at 10,500, mod is 2500 and the delay is 1500. An exact
        // multiple gives a full 4000, never 0.
        return intervalMs - mod;
    }

    /**
     * Synchronized because it is reached from the constructor, the handler thread and the Rx
     * completion. Removing the old callback keeps at most one pending run, and the Runnable is
     * created once and reused.
     */
    synchronized void scheduleUpload() {
        if (scheduledUpload != null) {
            handler.removeCallbacks(scheduledUpload);
        } else {
            scheduledUpload = () -> uploadPending();
        }
        handler.postDelayed(scheduledUpload, computeDelay());
    }

    private void uploadPending() {
        List<DATA> feedLogs = null;
        try {
            feedLogs = loadPending();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed or empty load returns without re-arming, so nothing runs again until the next
        // enqueue.
        if (CollectionUtils.isEmpty(feedLogs)) {
            return;
        }
        LOG batchLog = buildLog(feedLogs);
        upload(batchLog, feedLogs);

        Log.i("PeriodReportLogger", "try to upload log");
    }

    @SuppressLint("CheckResult")
    synchronized void upload(LOG log, final List<DATA> logs) {
        // A tick that arrives mid-upload is dropped; the in-flight call's doFinally re-arms the
        // timer.
        if (uploading) {
            return;
        }
        uploading = true;

        Map<String, String> body = encodeBody(log, logs);

        // Rows are deleted only in doOnNext, so an error leaves them stored for a later tick.
        // doFinally runs on success and error alike.
        ApiClient.getService().uploadLog(getReportPath(), body)
            .map(new ResponseMapper<>())
            .doOnNext(response -> handleResponse(logs, response))
            .doFinally(() -> onUploadFinished())
            .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);

        Log.i("PeriodReportLogger", "upload log");
    }

    private void handleResponse(List logs, RequestPeriodResponse response) {
        // A non-positive server period falls back to 4000 ms.
        intervalMs = response.nextRequestPeriodInMs > 0 ? response.nextRequestPeriodInMs : 4 * 1000;
        dao.deleteInTx(logs);
    }

    private void onUploadFinished() {
        uploading = false;
        scheduleUpload();
    }

    List<DATA> loadPending() {
        return dao.queryBuilder()
            .limit(500)
            .list();
    }

    public final void enqueue(PARAMS params) {
        handler.post(new SafeRunnable() {
            @Override
            protected void safeRun() {
                DATA log = toData(params);
                // A null conversion is skipped, so no row is inserted and the timer is not
                // re-armed.
                if (log == null) {
                    return;
                }
                dao.insert(log);
                scheduleUpload();
            }
        });
    }

    /**
     * Serializes the proto and puts it under the form key "log" as Base64 with no line breaks;
     * this implementation does not read the row list.
     */
    protected Map<String, String> encodeBody(LOG log, List<DATA> feedLogs) {
        Map<String, String> body = new HashMap<>();
        byte[] bytes = MessageNano.toByteArray(log);
        body.put("log", Base64.encodeToString(bytes, Base64.NO_WRAP));
        return body;
    }

    protected abstract LOG buildLog(List<DATA> list);

    protected abstract DATA toData(PARAMS params);

    protected abstract String getReportPath();

    protected abstract AbstractDao<DATA, Long> getDao();
}
