// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk.internal.cache;

import com.kwai.imsdk.msg.ImMessage;

import java.io.File;

/** The files downloaded for resource messages, by message. */
public final class ResourceCache {
  private static final ResourceCache INSTANCE = new ResourceCache();

  private ResourceCache() {
  }

  public static ResourceCache getInstance() {
    return INSTANCE;
  }

  /** The message's file: none, since the stand-in's ResourceDownloader fetches no file. */
  public File get(ImMessage message) {
    return null;
  }
}
