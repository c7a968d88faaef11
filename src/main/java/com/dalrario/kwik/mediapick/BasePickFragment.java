package com.dalrario.kwik.mediapick;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.listener.PickListener;
import com.dalrario.kwik.mediapick.listener.PickStateListener;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * A grid of the photos or videos of one album (the folder under "key_path", or all): a tap picks
 * one, a tap on a picked one drops it. The picked ones are marked.
 */
public abstract class BasePickFragment extends BaseFragment implements PickStateListener {
  protected PickListener pickListener;
  protected PickHost host;
  private final MediaAdapter adapter = new MediaAdapter();
  private Disposable loading;
  private boolean listening;

  public void setPickListener(PickListener listener) {
    pickListener = listener;
  }

  /** The files of the album under dir (null: all). */
  protected abstract Observable<List<Media>> load(String dir);

  /** Whether this picker lists videos. */
  protected abstract boolean listsVideos();

  /** A tap on media not picked yet. */
  protected abstract void onMediaClick(Media media);

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (getParentFragment() instanceof MediaPickFragment) {
      host = ((MediaPickFragment) getParentFragment()).getPickHost();
      if (!listening) {
        host.addStateListener(this);
        listening = true;
      }
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.media_pick_grid, container, false);
    grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
    grid.setAdapter(adapter);
    return grid;
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    refresh();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (loading != null) {
      loading.dispose();
    }
  }

  /** Reads the album again. */
  public void refresh() {
    if (getView() == null) {
      return;
    }
    if (loading != null) {
      loading.dispose();
    }
    String dir = getArguments() == null ? null : getArguments().getString("key_path");
    loading = load(dir).observeOn(RxSchedulers.MAIN).subscribe(adapter::setItems, ErrorReporter::report);
  }

  /** Drops what was picked here. */
  public void clearSelection() {
    if (host == null) {
      return;
    }
    for (PickedMedia picked : host.state.selectedMediaList()) {
      if (picked.isVideo == listsVideos()) {
        host.removeMedia(picked);
      }
    }
  }

  @Override
  public void onSelectedCountChanged(int selectedCount) {
    adapter.notifyDataSetChanged();
  }

  /** The pick of the media's file, or null when it isn't picked. */
  private PickedMedia pickOf(Media media) {
    if (host != null) {
      for (PickedMedia picked : host.state.selectedMedia) {
        if (media.path.equalsIgnoreCase(picked.path)) {
          return picked;
        }
      }
    }
    return null;
  }

  private void onItemClick(Media media) {
    PickedMedia picked = pickOf(media);
    if (picked != null) {
      host.removeMedia(picked);
    } else {
      onMediaClick(media);
    }
  }

  private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Media> items = new ArrayList<>();

    void setItems(List<Media> media) {
      items = media == null ? new ArrayList<>() : media;
      notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_pick_item, parent, false);
      return new RecyclerView.ViewHolder(view) {
      };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      Media media = items.get(position);
      View item = holder.itemView;
      ((KwaiImageView) item.findViewById(R.id.thumb)).bindUri(Uri.fromFile(new File(media.path)));
      TextView duration = item.findViewById(R.id.duration);
      duration.setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
      long seconds = media.duration / 1000;
      duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
      item.findViewById(R.id.check).setVisibility(pickOf(media) != null ? View.VISIBLE : View.GONE);
      item.setOnClickListener(v -> onItemClick(media));
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }
}
