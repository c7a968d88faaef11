package com.dalrario.kwik.mediapick;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.gallery.PickRequest;
import com.dalrario.kwik.mediapick.listener.PickResultListener;

/**
 * Photos from another gallery app: its button opens the system's picker, and each photo it hands
 * over is a PickRequest; in single mode (mode 4) the one photo goes back at once.
 */
public class GalleryPickFragment extends BaseFragment {
  private PickResultListener pickListener;

  public void setPickListener(PickResultListener listener) {
    pickListener = listener;
  }

  private boolean isSingle() {
    return getParentFragment() instanceof MediaPickFragment
        && ((MediaPickFragment) getParentFragment()).getPickHost().state.mode == 4;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.media_pick_gallery, container, false);
    view.findViewById(R.id.open_gallery).setOnClickListener(v -> startActivityForResult(
        new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !isSingle()), 1));
    return view;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK || data == null || pickListener == null) {
      return;
    }
    ClipData clips = data.getClipData();
    if (clips == null) {
      if (data.getData() != null) {
        deliver(data.getData().toString());
      }
      return;
    }
    for (int i = 0; i < clips.getItemCount(); i++) {
      deliver(clips.getItemAt(i).getUri().toString());
    }
  }

  private void deliver(String uri) {
    if (isSingle()) {
      pickListener.onPickRequestedAndClose(new PickRequest(uri));
    } else {
      pickListener.onPickRequested(new PickRequest(uri));
    }
  }
}
