package com.dalrario.kwik.mvedit.presenter;

import android.view.View;

import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.HideEvent;
import com.dalrario.kwik.mvedit.presenter.event.ShowEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;

/** The elements' panel shows with ShowEvent and hides after an element is replaced (HideEvent). */
public class BottomOperatePresenter extends LyricsBasePresenter {
  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    context.eventBus.register(new EventListener<ShowEvent>() {
      @Override
      public void onEvent(ShowEvent event) {
        getView().setVisibility(View.VISIBLE);
      }
    });
    context.eventBus.register(new EventListener<HideEvent>() {
      @Override
      public void onEvent(HideEvent event) {
        getView().setVisibility(View.GONE);
      }
    });
  }
}
