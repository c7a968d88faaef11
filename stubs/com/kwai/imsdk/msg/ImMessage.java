// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk.msg;

import com.kwai.imsdk.internal.dataobj.MessageDataObj;
import com.kwai.imsdk.internal.dataobj.a_2;

/** A private message: who sent it to whom, and its data. */
public class ImMessage {
  protected final a_2 data;

  protected ImMessage(a_2 data) {
    this.data = data;
  }

  /** A new message of the kind, with the text, to be sent. */
  protected ImMessage(int type, String text) {
    this(new MessageDataObj());
    data.type = type;
    data.text = text;
  }

  public a_2 getData() {
    return data;
  }

  public String getSender() {
    return data.sender;
  }

  public String getTarget() {
    return data.target;
  }

  public String getText() {
    return data.text;
  }
}
