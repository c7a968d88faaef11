package com.dalrario.kwik.publish.presenter;

import com.dalrario.kwik.publish.R;

public final class PublishPresenters extends BasePublishPresenter {
    /**
     * Each child presenter is bound to the view with the given id. HideKeyboardPresenter and
     * BackPresenter are registered with 0 instead of a view id.
     */
    public PublishPresenters() {
        addPresenter(0, new HideKeyboardPresenter());
        addPresenter(R.id.add_tag_view, new AddTagPresenter());
        addPresenter(R.id.turn_location_view, new LocationPresenter());
        addPresenter(R.id.save_album_view, new SaveAlbumPresenter());
        addPresenter(R.id.re_edit_view, new ReEditPresenter());
        addPresenter(R.id.content_view, new TitleEditPresenter());
        addPresenter(R.id.draft_layout, new DraftPresenter());
        addPresenter(R.id.post_layout, new PostPresenter());
        addPresenter(R.id.cover_layout, new CoverPresenter());
        addPresenter(R.id.share_platforms_layout, new SharePlatformsPresenter());
        addPresenter(R.id.title_view, new TitlePresenter());
        addPresenter(0, new BackPresenter());
    }
}
