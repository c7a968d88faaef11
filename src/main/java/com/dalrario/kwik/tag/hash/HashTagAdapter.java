/*
 * Grid adapter for a hashtag's feeds. Each row inflates list_item_tag_grid and is driven by one
 * composite presenter with three children. TagCoverHolder sizes the cover, TagPhotoHolder loads
 * the image, shows the creator badge and logs impressions, and TagItemHolder logs taps and opens
 * the detail screen. The two holders that log share the adapter's HashTagInfo, and the list stored
 * as extra 1 is passed to the cover-report helper on every successful image load.
 */
package com.dalrario.kwik.tag.hash;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.RealShowHelper;
import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.log.realtime.RealShowRequestListener;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

class HashTagAdapter extends RecyclerAdapter<Feed> {
    private HashTagInfo tagInfo;

    /**
     * On every bind the cover height is set to one third of the screen width. A 1080-pixel-wide
     * screen therefore gives 360-pixel covers. The parent is then asked to lay out again so that
     * the new height takes effect.
     */
    static class TagCoverHolder extends RecyclerPresenter<Feed> {
        KwaiImageView cover;

        @Override
        protected void onCreate() {
            super.onCreate();
            this.cover = (KwaiImageView) findViewById(R.id.player);
        }

        @Override
        protected void onBind(Feed item, RecyclerFragmentHost host) {
            super.onBind(item, host);
            this.cover.getLayoutParams().height = ScreenUtils.getScreenWidth() / 3;
            this.cover.getParent().requestLayout();
        }
    }

    static class TagItemHolder extends RecyclerPresenter<Feed> {
        private View itemRoot;
        private HashTagInfo tagInfo;

        TagItemHolder(HashTagInfo tagInfo) {
            this.tagInfo = tagInfo;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            this.itemRoot = findViewById(R.id.item_root);
            this.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagItemHolder.this.onItemClick(v);
                }
            });
        }

        /**
         * Taps on feeds without a user do nothing.
         */
        void onItemClick(View view) {
            if (getModel().user != null) {
                // A video (type 2) needs a video url. Without one, the click is reported to Bugly and
                // dropped instead of opening the detail screen.
                if (getModel().photo.type == 2) {
                    CDNUrl cdnUrl = FeedHelper.getPrimaryCdnUrl(getModel());
                    if (cdnUrl == null || TextUtils.isEmpty(cdnUrl.url)) {
                        Bugly.postCaughtException(new IllegalArgumentException("video cdnUrls empty"));
                        return;
                    }
                }
                // Trending-tab taps log tab value 1 and taps from any other host fragment log 2.
                if (getCallerContext().getFragment() instanceof TrendingTagFragment) {
                    TagLogger.logPhotoClick(this.tagInfo.tagId, this.tagInfo.tag, 1);
                } else {
                    TagLogger.logPhotoClick(this.tagInfo.tagId, this.tagInfo.tag, 2);
                }
                // The cast assumes the host fragment is a RecyclerFragment. The detail arguments
                // reuse that fragment's page list and this cell's position, so the detail screen
                // works over the same feeds the grid shows, with sliding turned off.
                DetailArgHolder detailArgs = new DetailArgHolder.Builder(15).setSlidable(false)
                        .setPageList(((RecyclerFragment) getFragment()).getPageList()).setPosition(getPosition()).build();
                Intent intent = ModuleManager.get(DetailModuleBridge.class).buildDetailIntent(detailArgs);
                ((BaseActivity) getActivity()).startActivityForCallback(intent, 1025, (ActivityCallback) null);
            }
        }
    }

    static class TagPhotoHolder extends RecyclerPresenter<Feed> {
        KwaiImageView cover;
        TextView creatorText;
        HashTagInfo tagInfo;

        TagPhotoHolder(HashTagInfo tagInfo) {
            this.tagInfo = tagInfo;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            this.cover = (KwaiImageView) findViewById(R.id.player);
            this.creatorText = (TextView) findViewById(R.id.creator_txt);
        }

        /**
         * A null feed returns before any view is touched.
         */
        @Override
        protected void onBind(final Feed feed, RecyclerFragmentHost host) {
            super.onBind(feed, host);
            if (feed == null) {
                return;
            }
            // The creator badge gets a rounded, translucent white background. It is shown only on
            // the first cell of the trending tab, and only when that feed's author id matches the
            // tag's author id, which HashTagBaseFragment fills in after the first page loads.
            // Everywhere else the badge is gone.
            this.creatorText.setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff_alpha_72,
                    ResourceUtils.getDimensionPixelSize(R.dimen.kwai_dimen_4dp)));
            if (getCallerContext().getFragment() instanceof TrendingTagFragment
                    && getPosition() == 0 && feed.user != null && feed.user.id.equals(this.tagInfo.tagAuthorId)) {
                this.creatorText.setVisibility(View.VISIBLE);
                this.creatorText.setText(ResourceUtils.getString(R.string.tag_creator));
            } else {
                this.creatorText.setVisibility(View.GONE);
            }
            // A feed with no user clears the cover and sets a transparent placeholder
            // (ColorDrawable(0)), so the cell keeps no earlier image. In that case no load starts
            // and nothing is logged.
            if (feed.user == null) {
                this.cover.setImageDrawable(null);
                this.cover.setPlaceHolderImage(new ColorDrawable(0));
                return;
            }
            // Position, builder and the shared cover-id list are captured as finals because the
            // listener reads them later, when the image load ends.
            final int position = getPosition();
            final RealShowCoverParamsBuilder builder = new RealShowCoverParamsBuilder();
            final List coverIds = (List) getExtra(1);
            this.cover.bindFeed(feed, PhotoImageSize.MIDDLE,
                    new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                // On success the cover is reported with this cell's position and the shared list,
                // and a photo show with status 1 is logged. On failure only a photo show with
                // status 2 is logged.
                @Override
                public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                    RealShowHelper.reportCover(feed, position, builder, coverIds);
                    TagLogger.logPhotoShow(TagPhotoHolder.this.tagInfo.tagId, TagPhotoHolder.this.tagInfo.tag, 1);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    TagLogger.logPhotoShow(TagPhotoHolder.this.tagInfo.tagId, TagPhotoHolder.this.tagInfo.tag, 2);
                }
            }, null, new RealShowRequestListener(builder));
        }
    }

    /**
     * Extra 1 is the shared list that TagPhotoHolder reads back through getExtra(1).
     */
    HashTagAdapter(HashTagInfo tagInfo) {
        setExtra(1, new ArrayList());
        this.tagInfo = tagInfo;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.list_item_tag_grid);
    }

    @Override
    protected RecyclerPresenter<Feed> createPresenter(int viewType) {
        RecyclerPresenter<Feed> presenter = new RecyclerPresenter<>();
        // A new presenter tree is built on each call. The holders hold the same HashTagInfo object
        // as the fragment, so the author id and tag id it updates after the first page are seen at
        // the next bind or click.
        presenter.add(0, new TagItemHolder(this.tagInfo)).add(0, new TagPhotoHolder(this.tagInfo)).add(0, new TagCoverHolder());
        return presenter;
    }
}
