// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

import com.kwai.imsdk.internal.dataobj.MessageDataObj;
import com.kwai.imsdk.msg.ImMessage;

/** Builds the message object for a message's data; subBiz names the app's own message type. */
public interface MessageFactory {
  ImMessage createMessage(MessageDataObj dataObj, int subBiz);
}
