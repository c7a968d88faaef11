/*
 * Base class for the sticker buttons. It holds the sticker view and bottom bar and wraps panels in
 * a hide/show pair: hideStickers runs before a panel opens, and showStickers runs when it closes.
 * openTimeAxis builds a TimeAxisFragment and passes its refresh and scroll callbacks back to this
 * presenter. Its hide listener always restores the UI. refreshStickers rebuilds the sticker view
 * from a list, and onScrollOffset turns a panel's scroll offset into a segment event.
 */
package com.dalrario.kwik.edit.video.sticker;

import android.view.View;

import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.panel.BaseEditPresenter;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.time.TimeAxisFragment;
import com.dalrario.util.ScreenUtils;

import java.util.List;

public abstract class StickerPresenter extends BaseEditPresenter {
  protected StickerView stickerView;
  private View bottomBar;

  @Override
  protected void onCreate() {
    super.onCreate();
    stickerView = (StickerView) findViewById(R.id.sticker_view);
    bottomBar = findViewById(R.id.bottom_bar_layout);
  }

  /**
   * isLast controls whether the time axis shows its tabs. The sticker list is handed over as
   * given.
   */
  protected void openTimeAxis(List<StickerDrawable> stickers, boolean isLast) {
    TimeAxisFragment fragment = new TimeAxisFragment.TimeAxisFragmentBuilder()
        .setStickers(stickers)
        .setShowTabs(isLast)
        .setProject(getModel().videoEditorProject)
        .setClipResult(getModel().videoClipResult)
        .setMediaEditor(getCallerContext().editor)
        .setListener(new TimeAxisFragment.TimeAxisListener() {
          @Override
          public void refreshStickers(List<StickerDrawable> tmpStickers) {
            StickerPresenter.this.refreshStickers(tmpStickers);
          }

          @Override
          public void onScrollOffset(final int offset) {
            StickerPresenter.this.onScrollOffset(offset);
          }
        }).build();

    fragment.setOnHideListener(this::onFragmentHidden);
    fragment.show(getCallerContext().activity.getSupportFragmentManager(),
        R.id.sticker_time_axis_container);
  }

  /**
   * Hiding the time axis always restores the editing UI, whatever opened it.
   */
  private void onFragmentHidden(PanelFragment fragment) {
    showStickers();
  }

  /**
   * Clears the view first, then re-adds stickers in list order. Callers pass a copy when the
   * source is the view's own list.
   */
  protected void refreshStickers(List<StickerDrawable> stickers) {
    stickerView.clearStickers();
    for (StickerDrawable s : stickers) {
      stickerView.addSticker(s);
    }
  }

  /**
   * Hides the editor effects and the bottom bar, then posts INVISIBLE so the icon and text buttons
   * fade, then hides the sticker view. INVISIBLE keeps each view's layout space.
   */
  protected void hideStickers() {
    getCallerContext().editor.hideEffects();
    bottomBar.setVisibility(View.INVISIBLE);
    eventBus.post(new VisibilityEvent(View.INVISIBLE));
    stickerView.setVisibility(View.INVISIBLE);
  }

  /**
   * Resets progress to 0 and gives the editor the sticker view's current text effect filter as its
   * subtitle effect.
   */
  protected void showStickers() {
    getCallerContext().editor.showEffects();
    bottomBar.setVisibility(View.VISIBLE);
    stickerView.setVisibility(View.VISIBLE);
    postProgress(0);
    getCallerContext().editor.setSubtitleEffect(stickerView.getTextEffectFilter());
  }

  /**
   * Example: with a screen width of 1080 and an offset of 200, this posts (880, -100, 0). Integer
   * division truncates, so an offset of 201 also gives -100.
   */
  protected void onScrollOffset(int offset) {
    postSegmentEvent(
        ScreenUtils.getScreenWidth() - offset, -offset / 2, 0);
  }
}
