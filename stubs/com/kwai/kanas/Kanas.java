// Stand-in for the maker's Kanas analytics SDK (not served by any registry): each event is written to
// the system log under the tag "Kanas" instead of being sent to the maker's servers.
package com.kwai.kanas;

import android.util.Log;

import com.kwai.kanas.event.EventBuilder;

public class Kanas {
  private static final String TAG = "Kanas";
  private static final Kanas INSTANCE = new Kanas();

  public static Kanas get() {
    return INSTANCE;
  }

  /** The page the events that follow happen on. */
  public void setPage(String page) {
    Log.i(TAG, "page " + page);
  }

  /** The page the events that follow happen on (name, category, params). */
  public void setCurrentPage(com.kwai.kanas.page.Page page) {
    Log.i(TAG, "page " + page);
  }

  /** An event with its action and params (EventBuilder...build()). */
  public void addEvent(EventBuilder event) {
    Log.i(TAG, event.toString());
  }

  /** An event that is its action alone. */
  public void logAction(String action) {
    Log.i(TAG, action);
  }
}
