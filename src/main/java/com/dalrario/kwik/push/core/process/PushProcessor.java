/*
 * Decides what happens to each incoming push message: open it directly, post a notification, hold
 * it for a welcome dialog, queue it until unlock, or drop it, and reports every outcome through
 * PushStatistics. enqueueNotification is the entry point. It runs process() in the main process or
 * broadcasts the message to PushProcessorReceiver, which later calls back process, showNextQueued
 * or handleWelcomeAction. The static fields are shared state across calls: a persisted queue of up
 * to three messages, one welcome slot, and the downloaded welcome icon path.
 */
package com.dalrario.kwik.push.core.process;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.d.prefs.AppPrefs;
import com.d.prefs.PushPreferenceHelper;
import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.design.dialog.KwikDialog;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.push.core.base.R;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.judger.IntervalJudger;
import com.dalrario.kwik.push.core.process.judger.PushJudger;
import com.dalrario.kwik.push.core.process.judger.RecentIdJudger;
import com.dalrario.kwik.push.core.process.judger.ReplyJudger;
import com.dalrario.kwik.push.core.process.judger.TopFrequencyJudger;
import com.dalrario.kwik.push.core.process.judger.UnlockJudger;
import com.dalrario.kwik.push.core.process.notification.NotificationSender;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DeviceUtils;
import com.dalrario.util.DialogUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PushProcessor {
    /**
     * Cached copy of the persisted queue, loaded on first use. Every change is written back with
     * setUnlockPushMessages.
     */
    private static List<PushMessageData> pendingMessages;
    /**
     * Holds at most one message waiting for the welcome flow. It is set in waitForDownload and
     * cleared in handleWelcomeAction.
     */
    private static PushMessageData pendingMessage;
    /**
     * Set only when the welcome image download completes. showWelcomeDialog falls back to the
     * default icon while it is null or the file is missing.
     */
    private static String welcomeIconPath;

    private static final PushJudger frequencyFilter = new IntervalJudger();
    private static final PushJudger duplicateFilter = new RecentIdJudger();
    private static final PushJudger sneakFilter = new TopFrequencyJudger();
    private static final PushJudger unlockFilter = new UnlockJudger();
    private static final PushJudger welcomeFilter = new ReplyJudger();

    /**
     * The first check loads from preferences only once. The second covers preferences returning
     * null, so callers always get the same non-null list.
     */
    private static List<PushMessageData> loadPendingMessages() {
        if (pendingMessages == null) {
            pendingMessages = PushPreferenceHelper.getUnlockPushMessages();
        }
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        return pendingMessages;
    }

    /**
     * setPackage confines the broadcast to this app, and the receiver passes viewType on to
     * handleWelcomeAction.
     */
    public static void sendWelcome(int viewType) {
        Intent intent = new Intent("kwik.intent.action.WELCOME_PUSH_PROCESS");
        intent.setPackage(AppContext.get().getPackageName());
        intent.putExtra("kwik.intent.extra.PUSH_VIEW_TYPE", viewType);
        AppContext.get().sendBroadcast(intent);
    }

    public static void sendUnlock() {
        Intent intent = new Intent("kwik.intent.action.UNLOCK_PUSH_PROCESS");
        intent.setPackage(AppContext.get().getPackageName());
        AppContext.get().sendBroadcast(intent);
    }

    /**
     * Messages without an id are dropped because equality, deduplication and the notification id
     * all depend on it. Outside the main process the message is parceled into a broadcast for
     * PushProcessorReceiver.
     */
    public static void enqueueNotification(PushMessageData data, String provider) {
        if (data == null || TextUtils.isEmpty(data.messageId)) {
            return;
        }

        data.provider = provider;
        if (DeviceUtils.isMainProcess()) {
            process(data);
        } else {
            Intent intent = new Intent("kwik.intent.action.PUSH_PROCESS");
            intent.setPackage(AppContext.get().getPackageName());
            intent.putExtra("kwik.intent.extra.PUSH_MESSAGE", data);
            AppContext.get().sendBroadcast(intent);
        }
    }

    /**
     * Routes are tried in a fixed order (welcome, unlock, frequency, then the sneak and duplicate
     * checks) and the first match wins. viewFlags 0 posts a notification or opens the target
     * directly, while any other value shows the welcome dialog.
     */
    static void show(PushMessageData data, int viewFlags) {
        // The badge is applied only while the app is in the background. It is then zeroed, so the
        // same object passing through show() again does not reapply it.
        if (!AppContext.isAppForeground() && data.badge != 0) {
            AppPrefs.setBadgeCount(data.badge);
            ShortcutBadger.applyCount(AppContext.get(), data.badge);
            data.badge = 0;
        }
        if (welcomeFilter.judge(data)) {
            PushStatistics.reportReceived(data, "wait_show");
            waitForDownload(data);
        } else if (unlockFilter.judge(data)) {
            PushStatistics.reportReceived(data, "wait_unlock");
            queue(data);
        } else if (frequencyFilter.judge(data)) {
            // With the queue experiment on, a rate-limited message is marked showType 1 and queued
            // for later. Otherwise it is dropped and reported as "freqcontrol".
            if (ExperimentFlags.isPushQueueEnabled()) {
                data.showType = 1;
                queue(data);
            } else {
                PushStatistics.reportReceived(data, "freqcontrol");
            }
        } else {
            // Messages caught by this judger return without any report.
            if (sneakFilter.judge(data)) {
                return;
            }

            if (duplicateFilter.judge(data)) {
                PushStatistics.reportReceived(data, "duplicated");
                return;
            }

            Intent intent = buildIntent(AppContext.get(), data, data.provider, data.clickPayload);

            // buildIntent returns null only when a non-click-payload message lacks a title or
            // body, and that case is reported as "sneaked".
            if (intent == null) {
                PushStatistics.reportReceived(data, "sneaked");
                return;
            }

            if (viewFlags == 0) {
                if (data.clickPayload) {
                    startIntent(intent);
                } else {
                    NotificationSender sender = new NotificationSender();
                    sender.send(AppContext.get(), data, intent);
                }
            } else {
                showWelcomeDialog(intent, data);
            }
            PushStatistics.reportReceived(data, "notified");
        }
    }

    /**
     * The message is accepted only while canShowNow() holds and the single welcome slot is empty,
     * so a second message arriving before handleWelcomeAction is discarded. Without an image,
     * welcomeIconPath is left unchanged.
     */
    private static void waitForDownload(PushMessageData msg) {
        if (msg == null) {
            return;
        } else if (!canShowNow()) {
            PushStatistics.reportReceived(msg, "discard");
            return;
        }

        PushMessageData pending = pendingMessage;
        if (pending != null) {
            PushStatistics.reportReceived(msg, "discard");
            return;
        } else {
            pendingMessage = msg;
        }

        String image = pendingMessage.image;
        if (!TextUtils.isEmpty(image)) {
            // The cache file name is "welcome_" plus the message id.
            DownloadTask.Builder request = new DownloadTask.Builder(image)
                    .setDirectory(AppStorage.getCacheDir().getPath()).setFileName("welcome_" + msg.messageId);
            DownloadManager.getInstance().start(request,
                    new AbstractDownloadListener() {

                        @Override
                        public void onCompleted(DownloadTask task) throws IOException {
                            super.onCompleted(task);
                            welcomeIconPath = task.getTargetPath();
                        }
                    });
        }
    }

    /**
     * A message is refused if duplicateFilter blocks it or an equal-id message is already queued.
     * The queue is capped at three, oldest first: with [A, B, C] queued, adding D leaves [B, C, D]
     * and reports A as "discard". The list is persisted after each change.
     */
    private static void queue(PushMessageData data) {
        if (data == null) {
            return;
        }
        if (duplicateFilter.isBlocked(data) || loadPendingMessages().contains(data)) {
            PushStatistics.reportReceived(data, "discard");
            return;
        }
        loadPendingMessages().add(data);
        if (loadPendingMessages().size() > 3) {
            PushMessageData replaced = loadPendingMessages().remove(0);
            PushStatistics.reportReceived(replaced, "discard");
        }
        PushPreferenceHelper.setUnlockPushMessages(loadPendingMessages());
    }

    /**
     * The head is checked with frequencyFilter. If it is blocked, nothing is removed and the
     * message waits for the next unlock. Otherwise it is removed and persisted before processing,
     * so a crash cannot replay it. Its showType is reset to 0, and process() runs it through every
     * filter again, which may queue it once more.
     */
    static void showNextQueued() {
        if (loadPendingMessages().isEmpty()) {
            return;
        } else if (frequencyFilter.isBlocked(loadPendingMessages().get(0))) {
            return;
        }
        PushMessageData msg = loadPendingMessages().remove(0);
        PushPreferenceHelper.setUnlockPushMessages(loadPendingMessages());
        msg.showType = 0;
        process(msg);
    }

    /**
     * viewType 0 processes the message as a normal push, 1 shows it as a welcome dialog, and any
     * other value discards it. In every path the slot is cleared and the show-welcome flag is set,
     * and that flag makes canShowNow() false from then on.
     */
    static void handleWelcomeAction(int viewType) {
        if (pendingMessage == null) {
            return;
        } else if (canShowNow()) {
            pendingMessage.showType = 0;
            if (viewType == 0) {
                process(pendingMessage);
            } else if (viewType == 1) {
                show(pendingMessage, 1);
            } else {
                PushStatistics.reportReceived(pendingMessage, "discard");
            }
        } else {
            PushStatistics.reportReceived(pendingMessage, "discard");
        }

        pendingMessage = null;
        PushPreferenceHelper.setShowWelcomePush(true);
    }

    /**
     * All four conditions must hold: the user is logged out, neither suppression preference is
     * set, and the welcome push has not been shown yet.
     */
    private static boolean canShowNow() {
        return !Me.getInstance().isLoggedIn()
                && !AppPrefs.isWelcomeSuppressed()
                && !AppPrefs.isDialogSuppressed()
                && !PushPreferenceHelper.isShowWelcomePush();
    }

    static void process(PushMessageData data) {
        show(data, 0);
    }

    /**
     * httpOnly receives clickPayload, so click-payload messages skip the title and body
     * requirement. If the uri cannot be mapped, the home intent is used and keeps the raw uri as
     * its data. Every returned intent carries provider, server_key and message_id extras.
     */
    private static Intent buildIntent(Context context, PushMessageData data, String provider, boolean httpOnly) {
        if (!httpOnly && (data.body == null || data.title == null)) {
            return null;
        }

        Intent value = null;
        if (!TextUtils.isEmpty(data.uri)) {
            TransferModuleBridge uriMapper = ModuleManager.get(TransferModuleBridge.class);
            value = uriMapper.createIntentViaUri(context, Uri.parse(data.uri), true);
        }
        if (value == null) {
            // 无法处理当前 uri，跳保底首页。
            value = ModuleManager.get(HomePageModuleBridge.class).buildHomeIntent(context);
            if (data.uri != null) {
                value.setData(Uri.parse(data.uri));
            }
        }
        value.putExtra("provider", provider);
        value.putExtra("server_key", data.serverKey);
        value.putExtra("message_id", data.messageId);
        return value;
    }

    private static void onCancelled(KwikDialog dialog) {
    }

    private static void showWelcomeDialog(final Intent intent, PushMessageData data) {
        final BaseActivity activity = AppContext.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Decodes the downloaded welcome image when its file still exists.
        Drawable icon = !TextUtils.isEmpty(welcomeIconPath) && new File(welcomeIconPath).exists()
                ? new BitmapDrawable(AppContext.get().getResources(), BitmapFactory.decodeFile(welcomeIconPath))
                : ResourceUtils.getDrawable(R.drawable.push_default_welcome_icon);

        DialogUtil.show(activity, new KwikDialog.KwikDialogBuilder()
                .setTheme(R.style.Theme_Slide)
                .setMessage(data.body)
                .setIcon(icon)
                .setNegativeButton(R.string.cancel, PushProcessor::onCancelled)
                .setPositiveButton(R.string.ok, v -> {
                    onPositiveClicked(intent, v);
                })
                .build());
    }

    private static void onPositiveClicked(Intent intent, KwikDialog dialog) {
        startIntent(intent);
    }

    /**
     * Starting from the application context needs FLAG_ACTIVITY_NEW_TASK when no activity is
     * current. setFlags replaces any flags already on the intent.
     */
    public static void startIntent(Intent intent) {
        BaseActivity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.get().startActivity(intent);
        }
    }
}
