/*
 * Keeps a saved queue of uploads and retries them automatically while Wi-Fi is connected.
 * addRequest appends a record with a seven-day expiry. Wi-Fi events set wifiConnected and call
 * retryPending, which starts the head record through PublishManager and marks it scheduled. The
 * inner listener removes a record when its task succeeds or is cancelled and then moves on to the
 * next one; it counts a failure only while a network is connected. Each change to the list is
 * followed by persist, which writes a snapshot to SharedPreferences on one background thread. init
 * registers for network events and loads the saved records.
 */
package com.dalrario.kwik.publish.upload;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkChangeEvents;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.common.NamedThreadFactory;
import com.dalrario.util.file.PathUtils;
import com.dalrario.util.prefs.PreferenceProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class WifiRetryUploadManager {
  /**
   * addRequest adds this to the current time to set expireTime; shouldDrop removes a record once
   * that time has passed.
   */
  public static final long expireDuration = TimeUnit.DAYS.toMillis(7);
  /**
   * Kept in insertion order; retryPending only ever works on the element at index 0.
   */
  private final List<RetryRecord> pendingRetries = new ArrayList<>();
  /**
   * Set from the active network in init and then by the network events; retryPending does nothing
   * while it is false.
   */
  private boolean wifiConnected;
  /**
   * A single thread runs the saves one at a time in the order they were submitted, so the last
   * snapshot submitted is the last one written.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("WifiRetryUploadManager"));
  private final PublishManager.PublishListener publishListener = new PublishManager.PublishListener() {
    @Override
    public void onSuccess(PublishTask task) {
      WifiRetryUploadManager.this.onRetryFinished(task);
    }

    @Override
    public void onCancel(PublishTask task) {
      WifiRetryUploadManager.this.onRetryFinished(task);
    }

    // Failures while offline are not counted, so losing the network does not use up a record's
    // retries. Only records started by retryPending (scheduled) are counted. A failed record stays
    // at the head until the next retryPending call, and shouldDrop removes it once retryTimes goes
    // from 3 to 4, that is, after the fourth counted failure.
    @Override
    public void onFailed(PublishTask task) {
      if (NetworkUtils.isNetworkConnected()) {
        RetryRecord record = findRecord(WifiRetryUploadManager.this.pendingRetries, task.id);
        if (record != null && record.scheduled) {
          record.retryTimes++;
          WifiRetryUploadManager.this.persist();
        }
      }
    }
  };

  public static WifiRetryUploadManager getInstance() {
    return WifiRetryUploadManager.SingletonHolder.instance;
  }

  /**
   * Removes every record that shouldDrop matches, whatever the reason. The log text mentions a
   * missing file in each case.
   */
  private static void removeInvalid(Collection<RetryRecord> records) {
    Iterator iterator = records.iterator();
    while(true) {
      RetryRecord record;
      do {
        if (!iterator.hasNext()) {
          return;
        }

        record = (RetryRecord)iterator.next();
      } while(!shouldDrop(record));

      Log.i("WifiRetryUploadManager", "total filter file not exists: " + record.uploadRequest.filePath);
      iterator.remove();
    }
  }

  /**
   * A record is dropped if any one of these holds: its file is missing, its id is 0, it has
   * expired, or it has more than 3 counted failures.
   */
  private static boolean shouldDrop(RetryRecord request) {
    return !(new File(request.uploadRequest.filePath)).exists() || request.publishInfoId == 0L || request.expireTime < System.currentTimeMillis() || request.retryTimes > 3;
  }

  /**
   * Removes and returns only the first record with the id, or returns null. Any later record with
   * the same id stays in the list.
   */
  private static RetryRecord removeRecord(Collection<RetryRecord> records, long id) {
    Iterator iterator = records.iterator();
    RetryRecord record;
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      record = (RetryRecord)iterator.next();
    } while(record.publishInfoId != id);

    iterator.remove();
    Log.i("WifiRetryUploadManager", "remove post work: " + id);
    return record;
  }

  /**
   * Same linear search as removeRecord, but it leaves the list unchanged.
   */
  private static RetryRecord findRecord(Collection<RetryRecord> records, long id) {
    Iterator iterator = records.iterator();
    RetryRecord record;
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      record = (RetryRecord)iterator.next();
    } while(record.publishInfoId != id);

    return record;
  }

  /**
   * The isRegistered guard stops a second init from registering twice. Saved records are pruned
   * and the pruned list is written back right away, so dropped records do not return on the next
   * start.
   */
  public void init() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    List<RetryRecord> records = WifiRetryUploadManager.RetryStore.loadRecords();
    if (!CollectionUtils.isEmpty(records)) {
      this.pendingRetries.addAll(records);
    }

    removeInvalid(this.pendingRetries);
    this.persist();
    // network type 1 is Wi-Fi
    this.wifiConnected = NetworkUtils.getActiveNetworkInfo().getType() == 1;
    Log.i("WifiRetryUploadManager", PublishManager.getInstance() + " init()");
  }

  /**
   * Paths that PathUtils treats as invalid are ignored without any log or error. The listener is
   * registered now, so if the caller's own publish with this uploadId succeeds or is cancelled,
   * onRetryFinished removes the record. Its failures are not counted yet because the record is not
   * yet scheduled.
   */
  public void addRequest(UploadParams params, long uploadId) {
    Log.i("WifiRetryUploadManager", "add request: " + params.filePath);
    if (!PathUtils.isInvalidPath(params.filePath)) {
      this.registerListener();
      RetryRecord record = new RetryRecord();
      record.uploadRequest = params;
      record.expireTime = System.currentTimeMillis() + WifiRetryUploadManager.expireDuration;
      record.publishInfoId = uploadId;
      this.pendingRetries.add(record);
      this.persist();
    }
  }

  /**
   * Handles only the head record. When that record is dropped, the method calls itself, so a run
   * of invalid records is cleared in one call. It uses publish when PublishManager holds no task
   * for the id, as after a restart, and otherwise uses retry. Calling it again while the head
   * record is already scheduled starts that record again.
   */
  public synchronized void retryPending() {
    if (!CollectionUtils.isEmpty(this.pendingRetries) && this.wifiConnected) {
      RetryRecord record = this.pendingRetries.get(0);
      Log.i("WifiRetryUploadManager", "start auto retry request: " + record.uploadRequest.filePath);
      if (shouldDrop(record)) {
        Log.i("WifiRetryUploadManager", "filter file not exists: " + record.uploadRequest.filePath);
        this.pendingRetries.remove(record);
        this.persist();
        this.retryPending();
      } else {
        this.registerListener();
        if (PublishManager.getInstance().findTask(record.publishInfoId) == null) {
          PublishManager.getInstance().publish(record.uploadRequest, record.publishInfoId);
          Log.i("WifiRetryUploadManager", PublishManager.getInstance() + " auto add request: " + record.uploadRequest.filePath);
        } else {
          PublishManager.getInstance().retry(record.publishInfoId);
          Log.i("WifiRetryUploadManager", PublishManager.getInstance() + " auto retry request: " + record.uploadRequest.filePath);
        }

        // scheduled is transient, so every record loaded in init starts unscheduled until
        // retryPending marks it.
        record.scheduled = true;
      }
    }
  }

  /**
   * Delivered on the main thread; a Wi-Fi connection immediately starts the head record.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NetworkChangeEvents.WifiConnected event) {
    this.wifiConnected = true;
    this.retryPending();
  }

  /**
   * Only stops new records from starting; an upload already running is not cancelled here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NetworkChangeEvents.MobileConnected event) {
    this.wifiConnected = false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NetworkChangeEvents.Disconnected event) {
    this.wifiConnected = false;
  }

  /**
   * Does not persist, so the saved records come back on the next init unless a later persist
   * overwrites them.
   */
  public void clearAll() {
    this.pendingRetries.clear();
  }

  /**
   * The next record starts only if the finished one was started by this queue, so the end of a
   * caller's own publish does not kick off the queue. The list is saved in either case.
   */
  void onRetryFinished(PublishTask task) {
    RetryRecord record = removeRecord(this.pendingRetries, task.id);
    if (record != null && record.scheduled) {
      this.retryPending();
    }

    this.persist();
  }

  /**
   * The copy is taken on the calling thread, so later changes to the list cannot alter the write
   * in progress.
   */
  void persist() {
    final List<RetryRecord> snapshot = new ArrayList<>(this.pendingRetries);
    this.executor.submit(() -> {
      WifiRetryUploadManager.RetryStore.saveRecords(snapshot);
    });
  }

  /**
   * Both addRequest and retryPending call this, and the check keeps the listener from being added
   * twice.
   */
  private void registerListener() {
    if (!PublishManager.getInstance().hasListener(this.publishListener)) {
      PublishManager.getInstance().addListener(this.publishListener);
    }
  }

  private static final class SingletonHolder {
    static final WifiRetryUploadManager instance = new WifiRetryUploadManager();
  }

  /**
   * Saved as JSON by RetryStore; the transient scheduled flag is left out, so it exists only for
   * the current run.
   */
  private static class RetryRecord {
    @SerializedName("uploadRequest")
    public UploadParams uploadRequest;
    @SerializedName("expireTime")
    public long expireTime;
    @SerializedName("retryTimes")
    public int retryTimes;
    @SerializedName("publishInfoId")
    public long publishInfoId;
    public transient boolean scheduled;

    RetryRecord() {
    }
  }

  private static final class RetryStore {
    /**
     * Obtained when RetryStore is first used, which in init happens through loadRecords.
     */
    private static SharedPreferences prefs = PreferenceProvider.from(AppContext.get()).obtain("WifiRetryUploadPreference");

    RetryStore() {
    }

    /**
     * An empty or missing value gives an empty list. If parsing throws, the stored key is removed
     * so the bad JSON is not read again. The empty list returned here is read only by init's
     * addAll.
     */
    static List<RetryRecord> loadRecords() {
      String json = prefs.getString("key_retry_upload_params", "");
      if (TextUtils.isEmpty(json)) {
        return Collections.emptyList();
      } else {
        try {
          return (List)JsonHelper.GSON.fromJson(json, (new TypeToken<List<RetryRecord>>() {
          }).getType());
        } catch (Throwable e) {
          prefs.edit().remove("key_retry_upload_params").apply();
          return Collections.emptyList();
        }
      }
    }


    /**
     * SharedPreferences apply writes asynchronously; it runs on the manager's single executor
     * thread.
     */
    static void saveRecords(List<RetryRecord> records) {
      prefs.edit().putString("key_retry_upload_params", JsonHelper.GSON.toJson(records)).apply();
    }
  }

}
