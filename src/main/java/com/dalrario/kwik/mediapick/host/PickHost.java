package com.dalrario.kwik.mediapick.host;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.event.PickedEvent;
import com.dalrario.kwik.mediapick.listener.MediaClickListener;
import com.dalrario.kwik.mediapick.listener.PickActionListener;
import com.dalrario.kwik.mediapick.listener.PickListener;
import com.dalrario.kwik.mediapick.listener.PickStateListener;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The pick page's controller, shared by its presenters and pickers: it changes the picks in the
 * state and tells the listeners.
 */
public class PickHost {
  public final BaseActivity activity;
  public final BaseFragment fragment;
  /** Holds the pickers, in the page's fragment container. */
  public final FragmentManager fragmentManager;
  public final PickState state;

  private PickActionListener actionListener;
  private final List<MediaClickListener> mediaClickListeners = new ArrayList<>();
  private final List<PickListener> pickListeners = new ArrayList<>();
  private final List<PickStateListener> stateListeners = new ArrayList<>();

  public PickHost(BaseActivity activity, BaseFragment fragment, PickState state) {
    this.activity = activity;
    this.fragment = fragment;
    this.fragmentManager = fragment.getChildFragmentManager();
    this.state = state;
  }

  /** Who shows the albums and the other galleries. */
  public void setPickListener(PickActionListener listener) {
    actionListener = listener;
  }

  /** The first to hear a video tapped. */
  public void setMediaClickListener(MediaClickListener listener) {
    mediaClickListeners.add(0, listener);
  }

  public void addMediaClickListener(MediaClickListener listener) {
    mediaClickListeners.add(listener);
  }

  public void addPickListener(PickListener listener) {
    pickListeners.add(listener);
  }

  public void addStateListener(PickStateListener listener) {
    stateListeners.add(listener);
  }

  /** A video of the video picker was tapped. */
  public void clickMedia(Media media) {
    for (MediaClickListener listener : new ArrayList<>(mediaClickListeners)) {
      listener.onMediaClicked(media);
    }
  }

  /** Shows the album, in its picker. */
  public void showAlbum(Album album) {
    state.currentAlbum = album;
    if (actionListener != null) {
      actionListener.onAlbumSelected(album);
    }
    for (PickListener listener : new ArrayList<>(pickListeners)) {
      listener.onAlbumSelected(album);
    }
  }

  public void showGallery() {
    if (actionListener != null) {
      actionListener.showGalleryPicker();
    }
  }

  /** Adds the pick, unless as many as are required are picked already. */
  public void addPicked(PickedMedia media) {
    if (!state.canPickMore()) {
      ToastUtil.normal(R.string.pick_at_most, state.requiredCount);
      return;
    }
    state.selectedMedia.add(media);
    notifyCount();
  }

  public void removeMedia(PickedMedia media) {
    if (state.selectedMedia.remove(media)) {
      notifyCount();
    }
  }

  /** Moves the pick at from to the place to. */
  public void moveSelected(int from, int to) {
    if (from < 0 || to < 0 || from >= state.selectedMedia.size() || to >= state.selectedMedia.size()) {
      return;
    }
    state.selectedMedia.add(to, state.selectedMedia.remove(from));
    notifyCount();
  }

  /** Hands back this one pick alone. */
  public void submitSingle(PickedMedia media) {
    state.selectedMedia.clear();
    state.selectedMedia.add(media);
    notifyCount();
    EventBus.getDefault().post(new PickedEvent(activity));
  }

  /** Leaving a tab drops the picks made in it. */
  public void clearTabs() {
    state.selectedMedia.clear();
    for (PickStateListener listener : new ArrayList<>(stateListeners)) {
      listener.onSelectionCleared();
    }
    notifyCount();
  }

  /** The tab shown was tapped again: its album is read again. */
  public void refreshTabs() {
    if (state.currentAlbum != null) {
      showAlbum(state.currentAlbum);
    }
  }

  private void notifyCount() {
    for (PickStateListener listener : new ArrayList<>(stateListeners)) {
      listener.onSelectedCountChanged(state.selectedCount());
    }
  }
}
