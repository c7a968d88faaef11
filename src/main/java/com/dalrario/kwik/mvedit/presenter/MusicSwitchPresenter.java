/*
 * Shows a cover image for the chosen music on a clickable view and keeps the editor project's
 * music track and volumes in step with the shared edit state. On bind it registers a ClearEvent
 * listener that rebuilds the track, wires the click to a volume dialog and draws the cover. Volume
 * changes in the dialog are written straight into the state's volume info and applied after a 100
 * ms quiet period. A new music choice rebuilds the track and then the cover. Showing and hiding
 * the dialog post progress events on the shared event bus.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.musicvolume.MusicVolumeDialog;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ClearEvent;
import com.dalrario.kwik.mvedit.presenter.event.PlaybackChangedEvent;
import com.dalrario.kwik.mvedit.presenter.event.ProgressEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ViewUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public final class MusicSwitchPresenter extends LyricsBasePresenter {
  private KwaiImageView musicView;

  /**
   * Inset around a real music cover, 10dp converted to pixels once at class load; the shadow
   * placeholder uses the smaller 8dp inset below.
   */
  private static final int coverPadding = DimenUtils.dpToPx(10.0f);
  private static final int shadowPadding = DimenUtils.dpToPx(8.0f);

  @Override
  protected void bindViews() {
    super.bindViews();
    this.musicView = (KwaiImageView) findViewById(R.id.switch_music_view);
  }

  @Override
  protected void onBind(EditState state, EditContext editContext) {
    super.onBind(state, editContext);

    // Each ClearEvent pushes either the chosen music or the template's background audio back into
    // the project.
    editContext.eventBus.register(new EventListener<ClearEvent>() {
      @Override
      public void onEvent(ClearEvent e) {
        updateMusicTrack();
      }
    });

    this.musicView.setOnClickListener(view -> onClick(view));
    ViewUtils.applyTouchFeedback(this.musicView);
    // Draws the cover once on bind so the view matches whatever music the state already holds.
    updateMusicCover();
  }

  private void onClick(View view) {
    showVolumeDialog();
  }

  /**
   * The branch depends only on whether musicInfo is null. The placeholder is set before binding
   * the URL so it shows while the cover loads or if it fails.
   */
  private void updateMusicCover() {
    if (this.getEditState().musicInfo != null) {
      Music music = getEditState().musicInfo.music;
      musicView.getHierarchy().setPlaceholderImage(R.drawable.ic_default_music_cover);
      musicView.bindUrl(music.avatarUrl);
      musicView.setPadding(coverPadding, coverPadding, coverPadding, coverPadding);
    } else {
      musicView.getHierarchy().setPlaceholderImage(R.drawable.ic_edit_music_shadow);
      musicView.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_edit_music_shadow));
      musicView.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
    }
  }

  void showVolumeDialog() {
    // The volume callbacks below mutate the state's existing volumeInfo object, so other readers
    // of the state see the new values before they are applied to the project.
    MusicVolumeDialog dialog = new MusicVolumeDialog.MusicVolumeBuilder(getEditContext().mediaEditor, this.getEditState().musicInfo, this.getEditState().volumeInfo)
        .setVolumeListener(new MusicVolumeDialog.MusicVolumeListener() {
          // Timer for the latest volume change, shared by both callbacks of this one dialog so
          // voice and music changes cancel each other's pending apply.
          private Disposable pendingSave;

          @Override
          public void onVoiceVolumeChanged(float volume) {
            getEditState().volumeInfo.voiceVolume = volume;
            scheduleSave();
          }

          @Override
          public void onMusicVolumeChanged(float volume) {
            getEditState().volumeInfo.musicVolume = volume;
            scheduleSave();
          }

          // Debounces slider movement: each change cancels the pending timer and starts a new 100
          // ms one, so changes at 0, 40 and 80 ms lead to one apply at about 180 ms.
          // Observable.timer fires off the main thread, hence the post to the view; errors go to
          // ErrorReporter.
          private void scheduleSave() {
            cancelSave();

            pendingSave = Observable.timer(100L, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> musicView.post(() -> applyMusic()), ErrorReporter::report);
          }

          private void cancelSave() {
            if (pendingSave != null && !pendingSave.isDisposed()) {
              pendingSave.dispose();
            }
          }
        }).setOnMusicChangedListener(musicInfo -> onMusicSelected(musicInfo)).build();
    // The dialog opening posts a progress event with value 2 and its closing one with value 1.
    dialog.setOnShowListener(fragment -> openMusicLibrary(fragment));
    dialog.setOnHideListener(fragment -> openMusicEditor(fragment));
    dialog.show(getEditContext().activity);
  }

  /**
   * State is updated first because both the track rebuild and the cover read musicInfo from the
   * state.
   */
  private void onMusicSelected(MusicInfo musicInfo) {
    this.getEditState().musicInfo = musicInfo;
    updateMusicTrack();
    updateMusicCover();
  }

  private void openMusicLibrary(PanelFragment fragment) {
    getEditContext().eventBus.post(new ProgressEvent(2));
  }

  private void openMusicEditor(PanelFragment fragment) {
    getEditContext().eventBus.post(new ProgressEvent(1));
  }

  /**
   * The posted apply can arrive after the presenter is unbound, so it does nothing then; without
   * chosen music it also leaves the template audio's volume alone.
   */
  void applyMusic() {
    if (!this.isUnbound() && getEditState().musicInfo != null) {
      EditorProjectUtils.applyVolume(this.getEditState().project, this.getEditState().volumeInfo);
      refreshPlayer();
    }
  }

  /**
   * PlaybackChangedEvent is posted before the project changes. Without chosen music a throwaway
   * MusicInfo points at the template's background audio file at volume 1.0, and the state's own
   * volumeInfo is not touched.
   */
  void updateMusicTrack() {
    if (!this.isUnbound()) {
      getEditContext().eventBus.post(new PlaybackChangedEvent());
      if (getEditState().musicInfo != null) {
        EditorProjectUtils.applyMusicTrack(this.getEditState().project, this.getEditState().musicInfo, this.getEditState().volumeInfo, null);
        EditorProjectUtils.applyVolume(this.getEditState().project, this.getEditState().volumeInfo);
      } else {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.musicPath = MvTemplateFiles.backgroundAudioFile(this.getEditState().template).getAbsolutePath();
        VolumeInfo volumeInfo = new VolumeInfo();
        volumeInfo.musicVolume = 1.0f;
        EditorProjectUtils.applyMusicTrack(this.getEditState().project, musicInfo, volumeInfo, null);
        EditorProjectUtils.applyVolume(this.getEditState().project, volumeInfo);
      }
      refreshPlayer();
      // If playback was running it is paused and rewound to 0, so playback does not carry on from
      // the old position with the new track.
      if (this.getEditContext().mediaEditor.isPlaying()) {
        this.resetVolume();
      }
    }
  }

  private void resetVolume() {
    this.getEditContext().mediaEditor.pause();
    this.getEditContext().mediaEditor.seekTo(0.0);
  }
}
