package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.kwai.video.editorsdk2.PreviewPlayer;

/** Plays or pauses the preview; the button is selected while it plays. */
public class PlayPausePresenter extends LyricsBasePresenter {
  private final MediaEditor.PlayerListener playing = new MediaEditor.PlayerListener() {
    @Override
    public void onPlay(PreviewPlayer player) {
      getView().setSelected(true);
    }

    @Override
    public void onPause(PreviewPlayer player) {
      getView().setSelected(false);
    }
  };

  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    context.mediaEditor.addPlayerListener(playing);
    getView().setOnClickListener(v -> {
      MediaEditor editor = getEditContext().mediaEditor;
      if (editor.isPlaying()) {
        editor.pause();
      } else {
        editor.play();
      }
      getView().setSelected(editor.isPlaying());
    });
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    getEditContext().mediaEditor.removePlayerListener(playing);
  }
}
