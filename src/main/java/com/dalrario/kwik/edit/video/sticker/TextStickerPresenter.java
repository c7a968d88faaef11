/*
 * Drives the text-sticker button of the video editor. onBind registers three listeners.
 * VisibilityEvent fades the button. DurationChangedEvent clamps each sticker's start and end time
 * to the project's computed duration. StickerRefreshEvent updates the subtitle manager's clip
 * result and rebuilds the sticker view. A click logs, hides the sticker UI, and opens a
 * TextEditDialog when no text sticker exists; otherwise it opens the time axis with all stickers.
 * Adding non-empty text appends the new sticker to a copy of the current list and opens the time
 * axis with tabs. A shared flag then stops the dialog's hide from restoring the UI a second time.
 */
package com.dalrario.kwik.edit.video.sticker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.DurationChangedEvent;
import com.dalrario.kwik.edit.video.event.StickerRefreshEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.DrawableUtils;
import com.dalrario.kwik.media.edit.SubtitleEffectManager;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.TextEditDialog;
import com.dalrario.kwik.sticker.util.StickerHelper;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.Ref;
import com.dalrario.util.ViewUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TextStickerPresenter extends StickerPresenter {
  private TextView textView;

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = (TextView) findViewById(R.id.text_sticker_view);
  }

  @Override
  protected void onBind(EditProject editProject, PresenterContext context) {
    super.onBind(editProject, context);
    eventBus.register(new EventListener<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        ViewUtils.fadeTo(textView, event.visible, true);
      }
    });
    eventBus.register(new EventListener<DurationChangedEvent>() {
      @Override
      public void onEvent(DurationChangedEvent event) {
        // clamp sticker action startTime & endTime to the computed duration
        List<StickerDrawable> stickers = stickerView.getStickers();
        // No stickers means nothing to clamp, so the duration is not computed at all.
        if (CollectionUtils.isEmpty(stickers)) {
          return;
        }
        // Computed on each event from the current SDK project, so it reflects the duration after
        // the change.
        double totalDuration = EditorSdk2Utils.getComputedDuration(getModel().videoEditorProject);
        for (StickerDrawable s : stickers) {
          StickerAction action = s.getAction();
          // Example: with a total of 10.0, start 12.0 becomes 9.9 and end 15.0 becomes 10.0. The
          // start stays below the end when both overflow. The test is strict, so a start exactly
          // at 10.0 is left alone.
          if (action.startTime > totalDuration) {
            action.startTime = totalDuration - 0.1;
          }
          if (action.endTime > totalDuration) {
            action.endTime = totalDuration;
          }
        }
      }
    });

    eventBus.register(new EventListener<StickerRefreshEvent>() {
      @Override
      public void onEvent(StickerRefreshEvent event) {
        SubtitleEffectManager manager = stickerView.getTextEffectFilter();
        // The manager may be missing. When present, it gets the new clip result before the
        // stickers are re-added.
        if (manager != null) {
          manager.setClipResult(getModel().videoClipResult);
        }
        // A copy is passed because refreshStickers clears the view before iterating. Iterating the
        // view's own list could otherwise see it already emptied.
        refreshStickers(new ArrayList<>(stickerView.getStickers()));
      }
    });


    DrawableUtils.setShadowDrawable(textView, R.drawable.ic_edit_text_shadow);
    textView.setOnClickListener(this::onViewClicked);
    ViewUtils.applyTouchFeedback(textView);

  }

  private void onViewClicked(View view) {
    showTextSticker();
  }

  /**
   * Package-private, so other classes in this package can open the text flow too.
   */
  void showTextSticker() {
    EditLogger.logClickTextSticker();
    hideStickers();
    // 没有文字贴纸，打开编辑界面。
    if (StickerHelper.filterTextStickers(stickerView.getStickers()).isEmpty()) {
      addTextSticker();
    } else {
      openTimeAxis(stickerView.getStickers(), false);
    }
  }

  private void addTextSticker() {
    // Stays true until a non-empty text opens the time axis. After that, hiding the dialog leaves
    // restoring the UI to the time axis.
    final AtomicBoolean isFirstShow = new AtomicBoolean(true);
    final Ref<TextEditDialog> fragmentRef = new Ref<>();
    TextEditDialog dialog = new TextEditDialog.TextEditDialogBuilder()
        .setProject(getModel().videoEditorProject)
        .setClipResult(getModel().videoClipResult)
        .setMediaEditor(getCallerContext().editor)
        .setListener(new TextEditDialog.TextEditListener() {
          @Override
          public void onScrollOffset(int offset) {
            // Scroll offsets arriving after the dialog is destroyed are ignored.
            if (fragmentRef.value.isDestroyed()) {
              return;
            }
            TextStickerPresenter.this.onScrollOffset(offset);
          }

          @Override
          public void onTextAdded(PanelFragment fragment, TextStickerDrawable sticker, boolean goTimeAxis) {
            // Empty text opens nothing and leaves the flag true, so closing the dialog restores
            // the UI.
            if (TextUtils.isEmpty(sticker.getText2())) {
              return;
            }

            isFirstShow.set(false);
            // The view's own list is left unchanged here. The new sticker goes only to the time
            // axis, which opens with tabs because isLast is true.
            List<StickerDrawable> stickers = new ArrayList<>(stickerView.getStickers());
            stickers.add(sticker);
            openTimeAxis(stickers, true);
          }
        }).build();
    fragmentRef.value = dialog;
    // Registered before show so the first hide is handled.
    dialog.setOnHideListener(b -> onFragmentHidden(isFirstShow, b));
    // Unlike the icon picker, the dialog also receives the activity window.
    dialog.show(getCallerContext().activity.getWindow(), getCallerContext().activity.getSupportFragmentManager(),
        R.id.text_sticker_edit_container);
  }

  private void onFragmentHidden(AtomicBoolean isFirstShow, PanelFragment fragment) {
    if (isFirstShow.get()) {
      showStickers();
    }
  }
}
