/*
 * Composite presenter for the publish screen. The constructor attaches each child presenter under
 * the view id it works on, for example PostPresenter under post_layout, while
 * HideKeyboardPresenter and BackPresenter are added with 0 instead of a view id.
 */
package com.dalrario.kwik.publish.presenter;

import com.dalrario.kwik.publish.R;

public final class PublishPresenters extends BasePublishPresenter {
    public PublishPresenters() {
        add(0, new HideKeyboardPresenter());
        add(R.id.add_tag_view, new AddTagPresenter());
        add(R.id.turn_location_view, new LocationPresenter());
        add(R.id.save_album_view, new SaveAlbumPresenter());
        add(R.id.re_edit_view, new ReEditPresenter());
        add(R.id.content_view, new TitleEditPresenter());
        add(R.id.draft_layout, new DraftPresenter());
        add(R.id.post_layout, new PostPresenter());
        add(R.id.cover_layout, new CoverPresenter());
        add(R.id.share_platforms_layout, new SharePlatformsPresenter());
        add(R.id.title_view, new TitlePresenter());
        add(0, new BackPresenter());
    }
}
