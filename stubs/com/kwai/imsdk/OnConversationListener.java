// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

import java.util.List;

/** Hears the conversations of a category change (a message came or went, one was read). */
public interface OnConversationListener {
  void onConversationChanged(int category, List<ImConversation> conversations);

  void onConversationDeleted(int category, List<ImConversation> conversations);
}
