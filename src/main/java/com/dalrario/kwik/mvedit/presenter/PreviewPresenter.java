package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.kwai.video.editorsdk2.PreviewTextureView;

/** The preview view shows the editor's player. */
public class PreviewPresenter extends LyricsBasePresenter {
  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    ((PreviewTextureView) getView()).setPreviewPlayer(context.mediaEditor.getPlayer());
  }
}
