// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk.internal.dataobj;

/**
 * A message's data as the link carries it, under the SDK's short name (see MessageDataObj): its
 * place in the server's order, sender, target (the conversation's other user), kind, the app's
 * sub type, text, the app's own bytes and when it was sent (ms).
 */
public class a_2 {
  public long seq;
  public String sender;
  public String target;
  public int type;
  public int subBiz;
  public String text;
  public byte[] payload;
  public long time;
}
