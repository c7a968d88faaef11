// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk.msg;

import com.kwai.imsdk.internal.dataobj.MessageDataObj;

/** A plain text message, or one of a sub type that the app has no class for. */
public class DefaultMessage extends ImMessage {
  public DefaultMessage(MessageDataObj data) {
    super(data);
  }

  public DefaultMessage(String text) {
    super(0, text);
  }
}
