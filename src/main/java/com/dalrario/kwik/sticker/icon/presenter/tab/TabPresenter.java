package com.dalrario.kwik.sticker.icon.presenter.tab;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.IconStickerFragment;
import com.dalrario.kwik.sticker.icon.event.StickerSearchEvent;
import com.dalrario.kwik.sticker.icon.tab.StickerTabFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The sticker tabs at the panel's bottom (a StickerTabFragment on the panel's bus) and the search
 * box above them; the listener hears the height they take once they are laid out.
 */
public final class TabPresenter extends BasePresenter<Object, TabPresenter> {
  public BaseActivity activity;
  public IconStickerFragment fragment;
  public EventBus eventBus;
  public MediaEditor mediaEditor;
  public IconStickerFragment.Listener listener;

  @Override
  protected void onBind(Object model, TabPresenter context) {
    super.onBind(model, context);
    if (fragment.getChildFragmentManager().findFragmentById(R.id.icon_sticker_tab_container) == null) {
      StickerTabFragment tabs = new StickerTabFragment();
      tabs.setEventBus(eventBus);
      fragment.getChildFragmentManager().beginTransaction()
          .replace(R.id.icon_sticker_tab_container, tabs).commitNowAllowingStateLoss();
    }
    EditText search = findViewById(R.id.sticker_search_input);
    search.setOnEditorActionListener(this::onSearch);
    View panel = findViewById(R.id.icon_sticker_panel);
    panel.post(() -> {
      if (listener != null && !fragment.isDestroyed()) {
        listener.onTabSelected(panel.getHeight());
      }
    });
  }

  private boolean onSearch(TextView view, int actionId, KeyEvent event) {
    String keyword = view.getText().toString().trim();
    if (!keyword.isEmpty()) {
      eventBus.post(new StickerSearchEvent(keyword));
    }
    return true;
  }
}
