// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk;

import java.util.List;

/** The SDK's manager under its short name: n.a() is ImManager.getInstance(). */
public abstract class n {
  public static n a() {
    return ImManager.getInstance();
  }

  /** Lists the conversations of a category (0 holds every private chat). */
  public abstract void a(int category, s<List<h>> callback);
}
