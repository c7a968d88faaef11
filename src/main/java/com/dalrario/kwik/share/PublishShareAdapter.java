package com.dalrario.kwik.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.module.impl.share.ShareModuleBridge;

/** The platforms to share a work to after publishing, one icon each, the one picked selected. */
final class PublishShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int[] PLATFORMS = {R.id.platform_id_whatsapp};
  private static final int[] ICONS = {R.drawable.ic_social_whatsapp_normal};

  private final ShareModuleBridge.PlatformListener listener;
  private int selectedId;

  PublishShareAdapter(int selectedId, ShareModuleBridge.PlatformListener listener) {
    this.selectedId = selectedId;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ImageView icon = new ImageView(parent.getContext());
    icon.setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return new RecyclerView.ViewHolder(icon) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int platformId = PLATFORMS[position];
    ImageView icon = (ImageView) holder.itemView;
    icon.setId(platformId);
    icon.setImageResource(ICONS[position]);
    icon.setSelected(platformId == selectedId);
    // A selected platform is dimmed less than the others.
    icon.setAlpha(platformId == selectedId ? 1f : 0.4f);
    icon.setOnClickListener(view -> select(platformId));
  }

  private void select(int platformId) {
    selectedId = selectedId == platformId ? 0 : platformId;
    notifyDataSetChanged();
    listener.onPlatformSelected(selectedId);
  }

  @Override
  public int getItemCount() {
    return PLATFORMS.length;
  }
}
