/*
 * Shows a tag's cover image in the row's avatar view at a fixed 64dp by 64dp size. onCreate caches
 * the image view once, and each onBind loads either the tag's cover URL or a bundled placeholder
 * drawable.
 */
package com.dalrario.kwik.follow.tag.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.util.DimenUtils;

public class TagAvatarHolder extends RecyclerPresenter<TagItem> {
    /**
     * Size in pixels passed with every bind, so each image request asks for the same 64dp square.
     */
    private static final int AVATAR_WIDTH = DimenUtils.dpToPx(64f);
    private static final int AVATAR_HEIGHT = DimenUtils.dpToPx(64f);
    private KwaiImageView avatarView;

    @Override
    protected void onCreate() {
        super.onCreate();
        avatarView = getView().findViewById(R.id.iv_avatar);
    }

    @Override
    protected void onBind(TagItem item, RecyclerFragmentHost host) {
        super.onBind(item, host);
        bindAvatar(item);
    }

    private void bindAvatar(TagItem item) {
        // TextUtils.isEmpty is true for both null and the empty string, so a missing cover falls
        // back to the placeholder resource URI instead of going through Uri.parse.
        if (TextUtils.isEmpty(item.tag.coverUrl)) {
            avatarView.bindUri(UriUtil.getUriForResourceId(R.drawable.img_placeholder_tag), AVATAR_WIDTH, AVATAR_HEIGHT, null);
        } else {
            avatarView.bindUri(Uri.parse(item.tag.coverUrl), AVATAR_WIDTH, AVATAR_HEIGHT, null);
        }
    }
}
