package com.dalrario.kwik.edit.video.panel;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.sticker.StickerIconPresenter;
import com.dalrario.kwik.edit.video.sticker.TextStickerPresenter;

/**
 * Registers every edit child presenter. Those under 0 get no view id, the rest are tied to the
 * given id. StickerPanel and StickerPresenter share R.id.sticker_view.
 */
public final class EditPresenterSet extends BaseEditPresenter {
  public EditPresenterSet() {
    addPresenter(0, new FragmentCallbackPresenter());
    addPresenter(0, new OverlayPresenter());
    addPresenter(0, new FilterPanel());
    addPresenter(0, new StickerIconPresenter());
    addPresenter(0, new TextStickerPresenter());
    addPresenter(0, new CropViewPresenter());
    addPresenter(0, new TrimPanel());
    addPresenter(0, new MoveImagePresenter());
    addPresenter(0, new ProjectPresenter());

    addPresenter(R.id.title_bar, new TitleBarPanel());
    addPresenter(R.id.sticker_view, new StickerPanel());
    addPresenter(R.id.duration_view, new DurationPanel());
    addPresenter(R.id.player_view, new PlayerPresenter());
    addPresenter(R.id.music_layout, new MusicPresenter());
    // PublishPresenter also looks up R.id.next_view itself in bindViews, matching this key.
    addPresenter(R.id.next_view, new PublishPresenter());
    addPresenter(R.id.mosaic_view, new MosaicPanel());
    addPresenter(R.id.background_view, new BackgroundPresenter());
    addPresenter(R.id.sticker_view, new StickerPresenter());
    addPresenter(R.id.bottom_bar_layout, new BottomBarPresenter());
  }

  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);
  }
}
