// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.dataobj.a_2;
import com.kwai.imsdk.msg.ImMessage;

/** A message carrying a file (a picture, a voice clip), named by a "ks://" resource URI. */
public abstract class ResourceMessage extends ImMessage {
  protected ResourceMessage(a_2 data) {
    super(data);
  }

  public abstract String getResourceUri();
}
