// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk.msg;

import com.kwai.imsdk.internal.dataobj.a_2;

/**
 * The base of the app's own message types, under the SDK's short name: the app sets its sub type
 * with b(int) and its bytes with b(byte[]); a message that arrives hands its bytes to a(byte[]).
 */
public abstract class h extends ImMessage {
  protected h(int type, String content) {
    super(type, content);
  }

  protected h(a_2 data) {
    super(data);
    a(data.payload);
  }

  public void b(int subBiz) {
    data.subBiz = subBiz;
  }

  public void b(byte[] payload) {
    data.payload = payload;
  }

  /** The text the link stores for the message in place of its content; null keeps the content. */
  public abstract String a();

  /** Reads the app's own bytes of a message that arrived. */
  public abstract void a(byte[] payload);
}
