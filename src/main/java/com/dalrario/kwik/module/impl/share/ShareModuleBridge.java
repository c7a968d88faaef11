package com.dalrario.kwik.module.impl.share;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to sharing; a feed is shared with ShareHelper. */
public interface ShareModuleBridge extends ModuleBridge {
  /**
   * The platforms a work can be shared to once it is published, the platform selectedId (a
   * R.id.platform_id_*) selected; a tap selects a platform or clears it, and the listener hears
   * the platform then selected (0 for none).
   */
  RecyclerView.Adapter<?> createPublishShareAdapter(int selectedId, PlatformListener listener);

  interface PlatformListener {
    void onPlatformSelected(int platformId);
  }
}
