package com.dalrario.kwik.mvedit.presenter;

import android.view.View;

import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ProgressEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;

/** The bottom controls make way while a panel is over them (ProgressEvent 2) and come back (1). */
public class BottomLayoutPresenter extends LyricsBasePresenter {
  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    context.eventBus.register(new EventListener<ProgressEvent>() {
      @Override
      public void onEvent(ProgressEvent event) {
        getView().setVisibility(event.progress == 2 ? View.INVISIBLE : View.VISIBLE);
      }
    });
  }
}
