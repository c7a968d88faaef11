package com.dalrario.kwik.mvedit.presenter;

import android.view.View;

import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.api.ApiProvider;
import com.dalrario.kwik.mvedit.essay.EssayTextSplitter;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ReadyEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * The essay's switch, shown when the MV has an essay: another copywriting (go/config/mvCopywriting)
 * is split into the essay's texts, which the MV then shows.
 */
public class EssaySwitchPresenter extends LyricsBasePresenter {
  private Disposable request;

  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    getView().setVisibility(View.GONE);
    getView().setOnClickListener(v -> switchEssay());
    context.eventBus.register(new EventListener<ReadyEvent>() {
      @Override
      public void onEvent(ReadyEvent event) {
        getView().setVisibility(hasEssay() ? View.VISIBLE : View.GONE);
      }
    });
  }

  private void switchEssay() {
    if (request != null) {
      request.dispose();
    }
    request = ApiProvider.getApi().fetchCopywriting()
        .map(new ResponseMapper<>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(copywriting -> {
          if (isUnbound()) {
            return;
          }
          EssayTextSplitter.splitEssayTexts(copywriting, getEditState().essayItems);
          getEditState().essayId = copywriting.texts == null ? null : String.valueOf(copywriting.texts.hashCode());
          EssayEditPresenter.showTexts(
              getEditContext().fragment.getView().findViewById(R.id.essay_preview_view),
              getEditState().essayItems);
        }, new ErrorConsumer());
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (request != null) {
      request.dispose();
    }
  }
}
