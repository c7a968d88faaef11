// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

/** A conversation under its long name; the SDK hands out these. */
public class ImConversation extends h {
  ImConversation(String target, long updateTime, int unreadCount, String latestText) {
    super(target, updateTime, unreadCount, latestText);
  }
}
