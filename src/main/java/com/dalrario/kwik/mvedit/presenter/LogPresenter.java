package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ReadyEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;

/** The editor shown with its template, in the client log, once it is set up. */
public class LogPresenter extends LyricsBasePresenter {
  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    context.eventBus.register(new EventListener<ReadyEvent>() {
      @Override
      public void onEvent(ReadyEvent event) {
        ClickLogBuilder.show().setAction("SHOW_MV_EDIT").setParams(LogBuilder.create()
            .put("id", getEditState().template.templateId)
            .put("source", getEditState().passThroughParams.editSource).build().toString()).log();
      }
    });
  }
}
