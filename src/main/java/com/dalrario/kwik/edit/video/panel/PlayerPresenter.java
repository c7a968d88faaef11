/*
 * Connects the player view to the media editor's preview player and sizes and moves it in response
 * to bus events. The player is attached at bind, set again on resume if it was cleared, and
 * dropped on pause. It is replaced when the editor reports a ready player. Each PreviewRangeEvent
 * is applied and kept in lastEvent, so that a ClearEvent can resize the view to the project size
 * and then apply that state again.
 */
package com.dalrario.kwik.edit.video.panel;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.ClearEvent;
import com.dalrario.kwik.edit.video.event.PreviewRangeEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.ViewTransformAnimator;
import com.dalrario.kwik.edit.video.util.ProjectSizeUtils;
import com.dalrario.kwik.edit.video.widget.VideoEditPlayerView;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.EventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;

public final class PlayerPresenter extends BaseEditPresenter {
  VideoEditPlayerView playerView;
  /**
   * Null until the first PreviewRangeEvent arrives; until then a ClearEvent only resizes the view.
   */
  PreviewRangeEvent lastEvent;

  @Override
  protected void onCreate() {
    super.onCreate();
    playerView = findViewById(R.id.player_view);
  }

  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);

    addFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);

        // Restores the player that the pause callback set to null. A player that is already
        // present is kept.
        if (playerView.getPlayer() == null) {
          playerView.setPreviewPlayer(mediaEditor.getPlayer());
        }
        playerView.onResume();
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);

        playerView.onPause();
        playerView.setPreviewPlayer(null);
      }
    });

    mediaEditor.addPlayerListener(new MediaEditor.PlayerListener() {
      @Override
      public void onPlayerReady(PreviewPlayer player) {
        super.onPlayerReady(player);
        // A player that becomes ready later replaces the one set at bind time.
        playerView.setPreviewPlayer(player);
      }
    });

    eventBus.register(new EventListener<PreviewRangeEvent>() {
      @Override
      public void onEvent(PreviewRangeEvent event) {
        applyPlayerState(event);
      }
    });

    eventBus.register(new EventListener<ClearEvent>() {
      @Override
      public void onEvent(ClearEvent event) {
        updatePlayerSize();

        if (lastEvent != null) {
          // Rebuilt from the stored event with 0 as the second argument, and then applied as a new
          // state, which also replaces lastEvent.
          applyPlayerState(new PreviewRangeEvent(lastEvent, 0));
        }
      }
    });

    // Sets the initial size and player at bind time, before any fragment event has arrived.
    updatePlayerSize();
    playerView.setPreviewPlayer(mediaEditor.getPlayer());
    playerView.onResume();
  }

  void applyPlayerState(PreviewRangeEvent event) {
    lastEvent = event;
    // Only mode 2, as posted by postProgress, enables the view; mode 1 from postSegmentEvent
    // disables it.
    playerView.setEnabled(event.mode == 2);
    ViewTransformAnimator.animateViewTransform(playerView, event);
  }

  private void updatePlayerSize() {
    // Layout params are changed and set again. Nothing happens once the view is detached.
    if (!isViewDetached()) {
      // The size is read from the project each time, so a ClearEvent after the project has changed
      // resizes the view to the new size.
      Pair<Integer, Integer> sizePair = ProjectSizeUtils.getProjectSize(getProject().videoEditorProject);
      ViewGroup.LayoutParams params = playerView.getLayoutParams();
      params.width = sizePair.first;
      params.height = sizePair.second;
      playerView.setLayoutParams(params);
      playerView.setVisibility(View.VISIBLE);
    }
  }
}
