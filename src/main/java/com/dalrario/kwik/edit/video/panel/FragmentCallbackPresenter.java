/*
 * Ties the media editor's playback to the editor fragment's lifecycle. On bind it sets the editor
 * to auto-pause, sets it to loop, and leaves it paused. The listener keeps wasPlaying from a pause
 * to the next resume, and onUnbind releases the editor only when the screen is closing.
 */
package com.dalrario.kwik.edit.video.panel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.project.EditProject;

public final class FragmentCallbackPresenter extends BaseEditPresenter {
  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);
    addFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      // Starts true, so a resume with no earlier pause that changed it only pauses playback.
      private boolean wasPlaying = true;

      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        mediaEditor.pausePlayback();
        if (!wasPlaying) {
          mediaEditor.resumePlayback();
        }
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);

        // wasPlaying is updated only when the editor is not playing at pause time; otherwise it
        // keeps its last value.
        if (!mediaEditor.isPlaying()) {
          wasPlaying = mediaEditor.isPlayingRequested();
          mediaEditor.resumePlayback();
        }
      }

      @Override
      public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);

        if (!mediaEditor.isPlaying()) {
          mediaEditor.play();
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
    // An unbind while the activity is still live keeps the editor, because release runs only once
    // the activity is finishing.
    if (isEditLocked()) {
      getCallerContext().editor.release();
    }
  }
}
