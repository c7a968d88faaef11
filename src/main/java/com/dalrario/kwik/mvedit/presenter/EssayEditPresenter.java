package com.dalrario.kwik.mvedit.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.essay.edit.MVEssayEditActivity;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ReadyEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The essay's edit button, shown when the MV has an essay: the essay editor (ks://mv/edit/essay)
 * returns its texts, which the MV then shows.
 */
public class EssayEditPresenter extends LyricsBasePresenter {
  static final int REQUEST_ESSAY = 903;

  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    getView().setVisibility(View.GONE);
    getView().setOnClickListener(v -> edit());
    context.eventBus.register(new EventListener<ReadyEvent>() {
      @Override
      public void onEvent(ReadyEvent event) {
        getView().setVisibility(hasEssay() ? View.VISIBLE : View.GONE);
      }
    });
  }

  private void edit() {
    EditState state = getEditState();
    Intent intent = MVEssayEditActivity.createIntent(state.template, state.essayItems,
        state.defaultEssayItems);
    getEditContext().activity.startActivityForCallback(intent, REQUEST_ESSAY,
        (code, resultCode, data) -> {
          ArrayList<MVEssayItem> items = resultCode != Activity.RESULT_OK || data == null ? null
              : data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
          if (items != null && !isUnbound()) {
            getEditState().essayItems = items;
            getEditState().isEssayEdited = true;
            showTexts(getEditContext().fragment.getView().findViewById(R.id.essay_preview_view), items);
          }
        });
  }

  static void showTexts(MVEssayPreviewView view, List<MVEssayItem> items) {
    List<String> texts = new ArrayList<>();
    for (MVEssayItem item : items) {
      texts.add(item.text);
    }
    view.setEssayTexts(texts);
  }
}
