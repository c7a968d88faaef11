/*
 * Renders one recommended music tag group as a header row (icon, music name, photo count, arrow)
 * above a horizontal list of its photos. onCreate finds and styles the views once. Each onBind
 * fills the header, then posts the list work: a RecommendTagAdapter is built on the first run, and
 * on later runs it is reused with the new group and scrolled back to the start. Tapping the header
 * logs the click with the group's 1-based place among the list's tag groups, then opens the tag
 * music screen. onDestroy releases the adapter and detaches it from the list.
 */
package com.dalrario.kwik.search.recommend.tag2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.recommend.tag.TagAdapter;
import com.dalrario.kwik.search.tracking.SearchLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendTagPresenter extends RecyclerPresenter<TagGroup> {
    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView countView;
    private ImageView arrowView;
    private RecyclerView tagList;
    /**
     * Created lazily by the first posted bind and kept across rebinds of a recycled row, so reuse
     * must go through setTagInfo.
     */
    private TagAdapter adapter;

    public RecommendTagPresenter() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.setupViews();
    }

    @Override
    protected void onBind(TagGroup tagGroup, RecyclerFragmentHost host) {
        super.onBind(tagGroup, host);
        this.bindHeader(tagGroup);
        this.bindTagList(tagGroup);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the row is destroyed before any posted bind has run.
        if (this.adapter != null) {
            this.adapter.onRelease();
        }

        this.tagList.setAdapter(null);
    }

    private void bindTagList(final TagGroup tagGroup) {
        // The group is captured by the runnable, which runs later on the UI thread; two quick
        // rebinds therefore apply their groups in posting order.
        this.tagList.post(new Runnable() {
            @Override
            public void run() {
                if (RecommendTagPresenter.this.adapter == null) {
                    RecommendTagPresenter.this.adapter = RecommendTagPresenter.this.createAdapter(tagGroup);
                    RecommendTagPresenter.this.adapter.setItems(RecommendTagPresenter.this.extractFeeds(tagGroup));
                    RecommendTagPresenter.this.tagList.setAdapter(RecommendTagPresenter.this.adapter);
                } else {
                    // The reused adapter must learn the new group because its child presenters
                    // read the tag info from it when clicked.
                    RecommendTagPresenter.this.adapter.setTagInfo(tagGroup);
                    RecommendTagPresenter.this.adapter.setItems(RecommendTagPresenter.this.extractFeeds(tagGroup));
                    RecommendTagPresenter.this.adapter.notifyDataSetChanged();
                    // A recycled row may have been scrolled sideways; going back to position 0
                    // shows the new group's first photo.
                    RecommendTagPresenter.this.tagList.scrollToPosition(0);
                }

            }
        });
    }

    private void setupViews() {
        this.rootView = this.findViewById(R.id.item_root);
        this.iconView = (ImageView)this.findViewById(R.id.item_tag_icon);
        this.titleView = (TextView)this.findViewById(R.id.item_tag_title);
        this.countView = (TextView)this.findViewById(R.id.item_tag_num);
        this.arrowView = (ImageView)this.findViewById(R.id.item_tag_arrow);
        this.tagList = (RecyclerView)this.findViewById(R.id.item_tag_list);
        Drawable iconBg = DesignDrawables.createRoundRect(R.color.color_f9d50e_alpha_10, 0);
        this.iconView.setBackground(iconBg);
        Drawable iconIcon = DesignDrawables.getTintedDrawable(R.drawable.img_universal_music, R.color.color_f9d50e);
        this.iconView.setImageDrawable(iconIcon);
        this.titleView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_87));
        this.countView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_38));
        this.arrowView.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_24));
        // Orientation 0 is horizontal, matching the horizontal LinearLayoutManager set below.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.getContext(), 0);
        itemDecoration.setDrawable(DesignDrawables.getDividerDrawable(android.R.color.white, ResourceUtils.getDimensionPixelSize(R.dimen.kwai_dimen_1dp), 0, 0));
        this.tagList.addItemDecoration(itemDecoration);
        LinearLayoutManager lm = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        this.tagList.setLayoutManager(lm);
        // Zero change duration lets notifyDataSetChanged swap the photos without a change
        // animation.
        this.tagList.getItemAnimator().setChangeDuration(0L);
    }

    private TagAdapter createAdapter(TagGroup tagGroup) {
        TagAdapter adapter = new RecommendTagAdapter(tagGroup);
        List<Feed> feeds = this.extractFeeds(tagGroup);
        adapter.setItems(feeds);
        return adapter;
    }

    private void bindHeader(final TagGroup tagGroup) {
        // photoCount is the format argument of the count string.
        this.countView.setText(ResourceUtils.getString(R.string.tag_result_number, tagGroup.photoCount));
        this.titleView.setText(tagGroup.tag.music.name);
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is worked out at click time, so it reflects the list as it is then
                // rather than when the row was bound.
                SearchLogger.logTagClick(tagGroup.tag.music.id, RecommendTagPresenter.this.findSelectedPosition(), tagGroup.tag.music.name);
                Activity activity = RecommendTagPresenter.this.getActivity();
                Intent intent = ModuleManager.get(TagModuleBridge.class).buildTagMusicIntent(tagGroup.tag.music, null, null);
                activity.startActivity(intent);
            }
        });
    }

    private List<Feed> extractFeeds(TagGroup tagGroup) {
        // A null photo list becomes a new empty list so setItems never gets null; a non-null list
        // is passed on as the same reference.
        return tagGroup.photos == null ? new ArrayList<>() : tagGroup.photos;
    }

    // 1-based position of this item among the tag groups of the list, 0 when not found
    private int findSelectedPosition() {
        List<?> items = this.getCallerContext().getFragment().getItems();
        int order;
        if (CollectionUtils.isEmpty(items)) {
            order = 0;
            return order;
        } else {
            order = 0;
            Iterator iterator = items.iterator();

            // Only TagGroup items are counted; other rows are skipped. For example, items [user
            // row, group A, banner, group B] with this model being B give 2. Matching uses equals,
            // so the first equal group wins.
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof TagGroup) {
                    ++order;
                    if (item.equals(this.getModel())) {
                        return order;
                    }
                }
            }

            return 0;
        }
    }
}
