/*
 * Implements the message module bridge. It builds a detail-screen intent carrying the target uid
 * under "target_user", creates a new MessageInitModule and a new list fragment on each call,
 * clears message notifications through MessageNotifier, and always reports the module as
 * available.
 */
package com.dalrario.kwik.message;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.message.detail.MessageDetailActivity;
import com.dalrario.kwik.message.list.MessageListFragment;
import com.dalrario.kwik.message.notification.MessageNotifier;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;

public class MessageModuleBridgeImpl implements MessageModuleBridge {
  @Override
  public Intent buildMessageDetailIntent(Context context, String uid) {
    Intent intent = new Intent(context, MessageDetailActivity.class);
    intent.putExtra("target_user", uid);
    return intent;
  }

  @Override
  public InitModule createMessageInitModule() {
    // Each call returns a separate module whose onApplicationCreate registers its own SDK
    // listeners.
    return new MessageInitModule();
  }

  @Override
  public MessageListFragment createMessageFragment() {
    return MessageListFragment.newInstance();
  }

  @Override
  public void clearMessagePush() {
    MessageNotifier.cancelAllNotifications();
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
