package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.SeekEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;

/**
 * The preview plays round and round; while the MV exports (SeekEvent 0) it stops at the start, and
 * once the export is over (SeekEvent 1) it plays again.
 */
public class PlayerPresenter extends LyricsBasePresenter {
  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    context.mediaEditor.setLooping(true);
    context.eventBus.register(new EventListener<SeekEvent>() {
      @Override
      public void onEvent(SeekEvent event) {
        if (event.position == 0) {
          getEditContext().mediaEditor.pause();
          getEditContext().mediaEditor.seekTo(0);
        } else {
          getEditContext().mediaEditor.play();
        }
      }
    });
  }
}
