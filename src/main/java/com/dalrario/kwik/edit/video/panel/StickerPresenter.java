/*
 * Switches the media editor's subtitle effect as the sticker view's focus changes. Gaining focus
 * applies the view's text effect filter, and losing it sets the effect to null. Both steps do
 * nothing once this presenter's view has left the window.
 */
package com.dalrario.kwik.edit.video.panel;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.media.edit.SubtitleEffectManager;
import com.dalrario.kwik.sticker.StickerView;

public final class StickerPresenter extends BaseEditPresenter {
  private StickerView stickerView;

  @Override
  protected void onCreate() {
    super.onCreate();
    stickerView = findViewById(R.id.sticker_view);
  }

  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);

    stickerView.setFocusListener(new StickerView.FocusListener() {
      @Override
      public void onFocusChanged(boolean focused) {
        if (focused) {
          applyTextEffectFilter();
        } else {
          clearTextEffectFilter();
        }
      }
    });
  }

  void clearTextEffectFilter() {
    if (!isViewDetached()) {
      // The cast picks the setSubtitleEffect overload for the null argument.
      getCallerContext().editor.setSubtitleEffect((SubtitleEffectManager) null);
    }
  }

  void applyTextEffectFilter() {
    if (!isViewDetached()) {
      getCallerContext().editor.setSubtitleEffect(stickerView.getTextEffectFilter());
    }
  }
}
