package com.dalrario.kwik.share;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.module.impl.share.ShareModuleBridge;

/**
 * The platforms to share a work to after publishing, one icon each with the word Share at its
 * foot, the one picked selected.
 */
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
    FrameLayout item = new FrameLayout(parent.getContext());
    item.setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ImageView icon = new ImageView(parent.getContext());
    item.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    TextView word = new TextView(parent.getContext(), null, 0, R.style.ButtonWord);
    word.setText(R.string.button_share);
    item.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    return new RecyclerView.ViewHolder(item) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int platformId = PLATFORMS[position];
    ImageView icon = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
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
