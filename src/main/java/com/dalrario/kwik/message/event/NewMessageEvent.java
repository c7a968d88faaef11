package com.dalrario.kwik.message.event;

import com.kwai.imsdk.msg.ImMessage;

import java.util.List;

/** Private messages that arrived, with the IM SDK's type for them. */
public class NewMessageEvent {
  public final List<ImMessage> messages;
  public final int type;

  public NewMessageEvent(List<ImMessage> messages, int type) {
    this.messages = messages;
    this.type = type;
  }
}
