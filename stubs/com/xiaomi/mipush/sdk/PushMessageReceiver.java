// Stand-in for Xiaomi's MiPush SDK (not served here): the receiver the SDK delivers messages and
// command results to, as broadcasts of ACTION_RECEIVE_MESSAGE to the app's package. A message's
// kind says which callback gets it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
  public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
  /** Extra: the MiPushMessage or MiPushCommandMessage delivered. */
  public static final String EXTRA_MESSAGE = "mipush_message";
  /** Extra: the kind of a MiPushMessage, one of KIND_*. */
  public static final String EXTRA_KIND = "mipush_kind";
  public static final String KIND_PASS_THROUGH = "pass_through";
  public static final String KIND_ARRIVED = "arrived";
  public static final String KIND_CLICKED = "clicked";

  /** The intent that delivers message to the app of context as a message of kind. */
  public static Intent deliver(Context context, MiPushMessage message, String kind) {
    return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
        .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_KIND, kind);
  }

  /** The intent that delivers a command's result to the app of context. */
  public static Intent deliver(Context context, MiPushCommandMessage message) {
    return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
        .putExtra(EXTRA_MESSAGE, message);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
    if (message instanceof MiPushCommandMessage) {
      MiPushCommandMessage command = (MiPushCommandMessage) message;
      if ("register".equals(command.getCommand())) {
        onReceiveRegisterResult(context, command);
      }
      onCommandResult(context, command);
    } else if (message instanceof MiPushMessage) {
      String kind = intent.getStringExtra(EXTRA_KIND);
      if (KIND_CLICKED.equals(kind)) {
        onNotificationMessageClicked(context, (MiPushMessage) message);
      } else if (KIND_ARRIVED.equals(kind)) {
        onNotificationMessageArrived(context, (MiPushMessage) message);
      } else {
        onReceivePassThroughMessage(context, (MiPushMessage) message);
      }
    }
  }

  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
  }

  public void onCommandResult(Context context, MiPushCommandMessage message) {
  }

  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
  }
}
