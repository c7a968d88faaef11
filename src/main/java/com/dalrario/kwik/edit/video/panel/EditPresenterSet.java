/*
 * Assembles the video edit screen's presenters in the constructor. The first seven are added under
 * id 0, and the rest each go under a view id from the edit layout. StickerPanel and
 * StickerPresenter both use the sticker view.
 */
package com.dalrario.kwik.edit.video.panel;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.sticker.StickerIconPresenter;
import com.dalrario.kwik.edit.video.sticker.TextStickerPresenter;

public final class EditPresenterSet extends BaseEditPresenter {
  public EditPresenterSet() {
    add(0, new FragmentCallbackPresenter());
    add(0, new FilterPanel());
    add(0, new StickerIconPresenter());
    add(0, new TextStickerPresenter());
    add(0, new CropViewPresenter());
    add(0, new TrimPanel());
    add(0, new MoveImagePresenter());

    add(R.id.title_bar, new TitleBarPanel());
    add(R.id.duration_view, new DurationPanel());
    add(R.id.player_view, new PlayerPresenter());
    add(R.id.music_layout, new MusicPresenter());
    add(R.id.next_view, new PublishPresenter());
    add(R.id.mosaic_view, new MosaicPanel());
    add(R.id.background_view, new BackgroundPresenter());
    add(R.id.sticker_view, new StickerPanel());
    add(R.id.sticker_view, new StickerPresenter());
  }

  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);
  }
}
