// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

/** A conversation with one other user, under the SDK's short name (see ImConversation). */
public class h {
  private final String target;
  private final long updateTime;
  private final int unreadCount;
  private final String latestText;

  h(String target, long updateTime, int unreadCount, String latestText) {
    this.target = target;
    this.updateTime = updateTime;
    this.unreadCount = unreadCount;
    this.latestText = latestText;
  }

  /** The other user's id. */
  public String a() {
    return target;
  }

  /** When the latest message was sent (ms). */
  public long f() {
    return updateTime;
  }

  /** The messages the other user sent that this user has not read. */
  public int getUnreadCount() {
    return unreadCount;
  }

  /** The text of the latest message. */
  public String getLatestText() {
    return latestText;
  }
}
