/*
 * Drives the icon-sticker button of the video editor. On bind it fades the button on each
 * VisibilityEvent, styles it, and routes clicks to showIconSticker. In re-edit mode it opens the
 * same flow by itself 200 ms later. showIconSticker hides the sticker UI, then opens either an
 * IconStickerFragment to add stickers or the shared time axis for existing ones. The fragment's
 * callbacks either refresh the view directly for a single image or pass the new list on to the
 * time axis. A shared flag decides whether hiding the picker brings the sticker UI back.
 */
package com.dalrario.kwik.edit.video.sticker;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.DrawableUtils;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.icon.IconStickerFragment;
import com.dalrario.kwik.sticker.util.StickerHelper;
import com.dalrario.util.Ref;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.ViewUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StickerIconPresenter extends StickerPresenter {
  private TextView iconView;

  @Override
  protected void onCreate() {
    super.onCreate();
    iconView = (TextView) findViewById(R.id.icon_sticker_view);
  }

  @Override
  protected void onBind(EditProject editProject, PresenterContext context) {
    super.onBind(editProject, context);
    // hideStickers posts INVISIBLE, so this button fades out along with the rest of the editing UI
    // whenever a sticker panel opens.
    eventBus.register(new EventListener<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        ViewUtils.fadeTo(iconView, event.visible, true);
      }
    });

    DrawableUtils.setShadowDrawable(iconView, R.drawable.ic_edit_sticker_shadow);
    ViewUtils.applyTouchFeedback(iconView);
    iconView.setOnClickListener(this::onViewClicked);

    if (isReeditMode()) {
      // Deferred by 200 ms rather than run inside onBind, so the panel opens only after binding
      // has returned.
      ThreadUtils.postDelayed(this::showIconSticker, 200);
    }
  }

  private void onViewClicked(View view) {
    showIconSticker();
  }

  private void showIconSticker() {
    EditLogger.logClickIconSticker();
    hideStickers();
    /**
     * 没有 Icon 贴纸，或者只有一段视频，打开动态贴纸界面。
     */
    List<StickerDrawable> iconList = StickerHelper.filterIconStickers(stickerView.getStickers());
    // With a single image the picker opens even when icon stickers already exist, so that case
    // never reaches the time axis from here.
    if (iconList.isEmpty() || hasSingleImage()) {
      addIconSticker();
    } else {
      // The time axis receives every sticker, not only the filtered icon ones. Passing false turns
      // its tabs off through setShowTabs.
      openTimeAxis(stickerView.getStickers(), false);
    }
  }

  private void addIconSticker() {
    // Stays true until the picker hands stickers to the time axis. onFragmentHidden then skips
    // showStickers, because the time axis restores the UI when it hides.
    final AtomicBoolean isFirstShow = new AtomicBoolean(true);
    // Filled in only after build, before show, so any callback from the shown fragment sees it
    // set.
    final Ref<IconStickerFragment> fragmentRef = new Ref<>();
    IconStickerFragment fragment = new IconStickerFragment.IconStickerFragmentBuilder()
        .setProject(getModel().videoEditorProject)
        .setClipResult(getModel().videoClipResult)
        .setMediaEditor(getCallerContext().editor)
        .setStickers(stickerView.getStickers())
        .setListener(new IconStickerFragment.Listener() {
          @Override
          public void onTabSelected(final int position) {
            // Tab changes arriving after the fragment is destroyed are dropped, so they do not
            // post segment events.
            if (fragmentRef.value.isDestroyed()) {
              return;
            }
            onScrollOffset(position);
          }

          @Override
          public void onStickersUpdated(PanelFragment fragment, List<StickerDrawable> stickers) {
            // A single image updates the view in place. The flag stays true, so hiding the picker
            // restores the UI. For multiple clips an empty list does nothing.
            if (hasSingleImage()) {
              refreshStickers(stickers);
            } else if (!stickers.isEmpty()) {
              isFirstShow.set(false);
              openTimeAxis(stickers, true);
            }
          }

        }).build();
    fragmentRef.value = fragment;
    // Set before show so the very first hide is caught.
    fragment.setOnHideListener((f) -> onFragmentHidden(isFirstShow, f));
    fragment.show(getCallerContext().activity.getSupportFragmentManager(), R.id.icon_sticker_container);
  }

  private void onFragmentHidden(AtomicBoolean isFirstShow, PanelFragment fragment) {
    if (isFirstShow.get()) {
      showStickers();
    }
  }
}
