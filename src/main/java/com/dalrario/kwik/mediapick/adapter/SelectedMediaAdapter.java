package com.dalrario.kwik.mediapick.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.listener.PickStateListener;
import com.dalrario.kwik.model.PickedMedia;

import java.io.File;

/** The picks, in order, each with a button that drops it. */
public class SelectedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PickStateListener {
  private final PickHost host;

  public SelectedMediaAdapter(PickHost host) {
    this.host = host;
    host.addStateListener(this);
  }

  @Override
  public void onSelectedCountChanged(int selectedCount) {
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_pick_selected_item, parent, false);
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    PickedMedia media = host.state.selectedMedia.get(position);
    ((KwaiImageView) holder.itemView.findViewById(R.id.thumb)).bindUri(Uri.fromFile(new File(media.path)));
    holder.itemView.findViewById(R.id.remove).setOnClickListener(v -> host.removeMedia(media));
  }

  @Override
  public int getItemCount() {
    return host.state.selectedMedia.size();
  }
}
