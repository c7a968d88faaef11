/*
 * Connects Xiaomi push callbacks to the app's push pipeline. Pass-through messages and clicked
 * notifications are parsed from their JSON content and queued under "xiaomi", while command
 * results and arrived notifications are ignored. A successful register result sends a non-forced
 * registration broadcast with the token from the command arguments. The first such result on a
 * receiver instance is delayed.
 */
package com.dalrario.kwik.push.xiaomi;

import android.content.Context;

import com.google.gson.Gson;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.PushProcessor;
import com.dalrario.kwik.push.core.process.register.PushRegisterBroadcaster;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.concurrent.SafeRunnable;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiPushReceiver extends PushMessageReceiver {

    /**
     * Held per instance, so the delay applies to the first register result this receiver object
     * handles, not once per process.
     */
    private boolean mIsFirstMessage = true;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    
    }
    
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        try {
            PushProcessor.enqueueNotification(
                    new Gson().fromJson(miPushMessage.getContent(), PushMessageData.class), "xiaomi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    
    }
    
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        try {
            PushProcessor.enqueueNotification(
                    new Gson().fromJson(miPushMessage.getContent(), PushMessageData.class), "xiaomi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage message) {
        if (!mIsFirstMessage) {
            onMessageReceived(message);
            return;
        }
        // the first register result is handled after a delay
        ThreadUtils.postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                XiaomiPushReceiver.this.onMessageReceived(message);
            }
        }, 5000);
        // Cleared right after scheduling, so later results run at once even while the delayed one
        // is still pending.
        mIsFirstMessage = false;
    }

    void onMessageReceived(MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or empty arguments give a null token. The broadcast is still sent, but
        // PushRegisterReceiver returns on a null token without binding.
        String token = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        // Only the "register" command with result code 0 reaches registration; any other command
        // or code is dropped.
        if ("register".equals(command) && message.getResultCode() == 0) {
            PushRegisterBroadcaster.sendRegisterBroadcast("xiaomi", token);
        }
    }
}
