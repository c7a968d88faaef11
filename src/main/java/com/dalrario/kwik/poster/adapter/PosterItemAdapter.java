/*
 * Shows poster covers in rounded image views and outlines the selected cover with a stroke
 * overlay. Each cover loads from its cover URI at imageSize square, and a placeholder icon stays
 * visible until the final image arrives. Recommended posters with a subscript URI also get a
 * badge, which appears only after its image loads. Selection works as in the category list: a
 * click on an unselected cover goes to the listener's interceptChange, and otherwise select
 * refreshes the old and new rows, updates selectedIndex and reports the item. The dp sizes are
 * converted once into static pixel constants.
 */
package com.dalrario.kwik.poster.adapter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.listener.PosterItemListener;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.sticker.icon.tint.TintDrawables;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ViewUtils;

public class PosterItemAdapter extends RecyclerAdapter<PosterItem> {
    private class PosterItemPresenter extends RecyclerPresenter<PosterItem> {
        KwaiImageView cover;
        ImageView placeholderIcon;
        View foreground;
        /**
         * The corner radius equals spacing, matching the radius used for the selection stroke and
         * the badge background.
         */
        RoundingParams roundingParams;
        View markView;
        KwaiImageView markIcon;
        /**
         * Holds the item most recently bound to this recycled row, so a late badge load for an
         * earlier item cannot show the mark on the wrong poster.
         */
        PosterItem markItem;

        private PosterItemPresenter() {
            // spacing is a static constant, so it is already converted when any presenter is
            // constructed.
            this.roundingParams = RoundingParams.fromCornersRadius((float) spacing);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            this.cover = (KwaiImageView) findViewById(R.id.cover);
            this.placeholderIcon = (ImageView) findViewById(R.id.placeholder_icon);
            this.foreground = findViewById(R.id.foreground);
            this.markView = findViewById(R.id.mark_view);
            this.markIcon = (KwaiImageView) findViewById(R.id.mark_icon);
        }

        @Override
        protected void onBind(final PosterItem item, final RecyclerFragmentHost host) {
            super.onBind(item, host);
            GenericDraweeHierarchy hierarchy = this.cover.getHierarchy();
            // Drawables that do not depend on the item are set up only when isBound() reports
            // false, so later rebinds reuse them.
            if (!isBound()) {
                hierarchy.setPlaceholderImage(new ColorDrawable(ResourceUtils.getColor(R.color.color_ffffff_alpha_8)));
                this.placeholderIcon.setImageDrawable(TintDrawables.getTinted(R.drawable.ic_shoot_import_multipic, R.color.color_ffffff_alpha_24));
                // The stroke uses the same corner radius as the cover rounding, so the outline
                // follows the image edge.
                this.foreground.setBackground(DesignDrawables.createStroke(R.color.color_ff6000, PosterItemAdapter.borderWidth, spacing));
                // Only two of the four radius arguments are non-zero, so the badge background is
                // rounded on just two corners.
                this.markView.setBackground(DesignDrawables.createRoundRect(R.color.color_ff6000, 0, spacing, 0, spacing));
            }
            // A recycled row may have hidden the icon after its earlier image loaded, so it is
            // shown again on every bind and hidden only by onFinalImageSet.
            this.placeholderIcon.setVisibility(View.VISIBLE);
            this.cover.bindUri(Uri.parse(item.cover), imageSize, imageSize, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    PosterItemPresenter.this.placeholderIcon.setVisibility(View.GONE);
                }
            });
            final boolean selected = PosterItemAdapter.this.selectedIndex == getPosition();
            // With a zero fade, images appear at once, including when a selection change rebinds a
            // row.
            hierarchy.setFadeDuration(0);
            hierarchy.setRoundingParams(this.roundingParams);
            if (selected) {
                this.foreground.setVisibility(View.VISIBLE);
            } else {
                this.foreground.setVisibility(View.GONE);
            }
            this.cover.setOnClickListener(view -> PosterItemPresenter.this.onItemClick(host, item, selected, view));
            // The mark starts hidden on every bind and is shown only from the badge load callback.
            this.markView.setVisibility(View.GONE);
            this.markItem = item;
            // A badge needs both the recommended flag and a non-empty subscript; the zero sizes
            // are passed unchanged to bindUri.
            if (item.recommended && !TextUtils.isEmpty(item.subscript)) {
                this.markIcon.bindUri(Uri.parse(item.subscript), 0, 0, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        // This is a reference comparison: if the row has since been rebound to
                        // another item, the finished load leaves the mark hidden.
                        if (PosterItemPresenter.this.markItem == item) {
                            PosterItemPresenter.this.markView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        private void onItemClick(RecyclerFragmentHost host, PosterItem item, boolean selected, View v) {
            Runnable callback = () -> PosterItemPresenter.this.select(host, item);
            // The listener may take over the change and run the callback itself
            if (!selected && !PosterItemAdapter.this.listener.interceptChange(item, callback)) {
                callback.run();
            }
        }

        private void select(RecyclerFragmentHost host, PosterItem item) {
            // The old row is refreshed before selectedIndex changes so that it redraws without the
            // stroke.
            PosterItemAdapter.this.notifyItemChanged(PosterItemAdapter.this.selectedIndex);
            PosterItemAdapter.this.selectedIndex = getPosition();
            PosterItemAdapter.this.notifyItemChanged(PosterItemAdapter.this.selectedIndex);
            PosterItemAdapter.this.listener.onSelected(item);
        }
    }
    /**
     * All three sizes are converted from dp to pixels once, at class load; 1.5 dp is rounded to a
     * whole pixel count here.
     */
    private static final int borderWidth = DimenUtils.dpToPx(1.5f);
    private static final int spacing = DimenUtils.dpToPx(8.0f);
    private static final int imageSize = DimenUtils.dpToPx(100.0f);

    final PosterItemListener listener;
    /**
     * Starts at 0, so the first poster is outlined until setSelectedIndex changes it.
     */
    int selectedIndex;

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.poster_item);
    }

    @Override
    protected RecyclerPresenter<PosterItem> createPresenter(int viewType) {
        RecyclerPresenter<PosterItem> presenter = new RecyclerPresenter<>();
        presenter.add(0, new PosterItemPresenter());
        return presenter;
    }

    public PosterItemAdapter(PosterItemListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Every row is rebound because the previous position is not tracked.
        notifyDataSetChanged();
    }
}
