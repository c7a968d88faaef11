package com.dalrario.kwik.mvedit.presenter;

import android.widget.TextView;

import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ShowEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;

/** How many elements the template has; a tap shows them (ShowEvent) to replace their media. */
public class ElementCountPresenter extends LyricsBasePresenter {
  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    TextView count = (TextView) getView();
    context.eventBus.register(new EventListener<ShowEvent>() {
      @Override
      public void onEvent(ShowEvent event) {
        count.setText(String.valueOf(getEditState().templateElements.size()));
      }
    });
    count.setOnClickListener(v -> getEditContext().eventBus.post(new ShowEvent()));
  }
}
