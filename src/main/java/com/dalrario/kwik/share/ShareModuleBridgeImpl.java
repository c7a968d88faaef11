package com.dalrario.kwik.share;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.module.impl.share.ShareModuleBridge;

public class ShareModuleBridgeImpl implements ShareModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public RecyclerView.Adapter<?> createPublishShareAdapter(int selectedId, PlatformListener listener) {
    return new PublishShareAdapter(selectedId, listener);
  }
}
