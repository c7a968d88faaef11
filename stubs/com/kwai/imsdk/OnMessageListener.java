// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

import com.kwai.imsdk.msg.ImMessage;

import java.util.List;

/** Hears the messages that arrive over the link (type ImManager.NEW_MESSAGES), on the main thread. */
public interface OnMessageListener {
  void onNewMessages(int type, List<ImMessage> messages);
}
