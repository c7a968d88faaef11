package com.dalrario.kwik.feed;

import com.dalrario.kwik.module.impl.feed.FeedModuleBridge;

public class FeedModuleBridgeImpl implements FeedModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }
}
