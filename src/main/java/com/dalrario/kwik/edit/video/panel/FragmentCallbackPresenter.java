package com.dalrario.kwik.edit.video.panel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;

import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.project.EditProject;

/**
 * Ties preview playback to fragment callbacks. The editor is set to auto-pause and loop, and
 * starts paused.
 */
public final class FragmentCallbackPresenter extends BaseEditPresenter {
  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);
    addFragmentCallback(new g.a_2() {
      // Starts true, so b pauses playback until c has stored false from isPlayingRequested.
      private boolean wasPlaying = true;

      @Override
      public void b(g fm, Fragment f) {
        super.b(fm, f);
        mediaEditor.pausePlayback();
        if (!wasPlaying) {
          mediaEditor.resumePlayback();
        }
      }

      @Override
      public void c(g fm, Fragment f) {
        super.c(fm, f);

        if (!mediaEditor.isPlaying()) {
          wasPlaying = mediaEditor.isPlayingRequested();
          mediaEditor.resumePlayback();
        }
      }

      @Override
      public void d(g fm, Fragment f) {
        super.d(fm, f);

        if (!mediaEditor.isPlaying()) {
          mediaEditor.startPlayback();
        }
      }
    });
    mediaEditor.setAutoPause(true);
    mediaEditor.setLooping(true);
    mediaEditor.pausePlayback();
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // The editor is released only when editing is locked.
    if (isEditLocked()) {
      getContext().editor.release();
    }
  }
}
