package com.dalrario.kwik.sticker.icon.presenter.list;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.event.StickerConfirmEvent;
import com.dalrario.kwik.sticker.icon.event.StickerSelectEvent;
import com.dalrario.kwik.sticker.icon.presenter.tab.TabPresenter;
import com.dalrario.kwik.sticker.icon.recent.RecentStickerStore;
import com.dalrario.kwik.sticker.util.StickerHelper;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stickers being edited, shown over the picture where they can be moved and scaled: a picked
 * sticker goes in the middle; saving hands them all to the listener and closes the panel. An
 * animated (GIF) sticker counts on the counter.
 */
public final class StickerListPresenter extends BasePresenter<Object, TabPresenter> {
  public List<StickerDrawable> stickers;
  public VideoClipResult clipResult;
  public boolean showTabs;
  public AtomicInteger counter;
  public EditorSdk2.VideoEditorProject project;
  private StickerView stickerView;

  @Override
  protected void onCreate() {
    super.onCreate();
    stickerView = findViewById(R.id.icon_sticker_edit_view);
  }

  @Override
  protected void onBind(Object model, TabPresenter context) {
    super.onBind(model, context);
    stickerView.setEnabled(true);
    for (StickerDrawable sticker : stickers) {
      stickerView.addSticker(sticker);
    }
    context.eventBus.register(this);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    getCallerContext().eventBus.unregister(this);
  }

  @Subscribe
  public void onEvent(StickerSelectEvent event) {
    event.sticker.setX(stickerView.getWidth() / 2f);
    event.sticker.setY(stickerView.getHeight() / 2f);
    stickers.add(event.sticker);
    stickerView.addSticker(event.sticker);
    if (counter != null && StickerHelper.isAnimatedSticker(event.sticker)) {
      counter.incrementAndGet();
    }
    if (getCallerContext().listener != null) {
      getCallerContext().listener.onIconStickerSelected(event.sticker);
    }
  }

  @Subscribe
  public void onEvent(StickerConfirmEvent event) {
    RecentStickerStore.addStickers(stickers);
    // Closed first: a panel the listener opens next stays above it.
    getCallerContext().fragment.dismiss();
    if (getCallerContext().listener != null) {
      getCallerContext().listener.onStickersUpdated(getCallerContext().fragment, stickers);
    }
  }
}
