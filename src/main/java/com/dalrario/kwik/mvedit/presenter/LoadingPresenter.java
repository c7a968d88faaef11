package com.dalrario.kwik.mvedit.presenter;

import android.view.View;

import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ReadyEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;

/** The loading view covers the editor until the template is set up. */
public class LoadingPresenter extends LyricsBasePresenter {
  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    View loading = findViewById(R.id.loading_view);
    loading.setVisibility(state.project == null ? View.VISIBLE : View.GONE);
    context.eventBus.register(new EventListener<ReadyEvent>() {
      @Override
      public void onEvent(ReadyEvent event) {
        loading.setVisibility(View.GONE);
      }
    });
  }
}
