/*
 * Shows one tag group as a header (icon, title, photo count and arrow) above a horizontal strip of
 * the group's photos that ends in a "more" cell. onCreate styles the header and gives the strip
 * its divider and layout manager once. Each bind sets the header text and click, then posts
 * refreshTags, which builds a TagListAdapter on the first bind and reuses it afterwards. A header
 * click logs the group's position among the list's tag groups and opens that tag's hashtag page.
 * onDestroy empties and detaches whatever adapter the strip holds.
 */
package com.dalrario.kwik.search.recommend.tag.item;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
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
import java.util.List;

public class TagGroupHolder extends RecyclerPresenter<TagGroup> {
    /******************************************************************************
     * F I E L D S
     ******************************************************************************/
    private View root;
    private ImageView tagIcon;
    private TextView titleView;
    private TextView countView;
    private ImageView arrowView;
    private RecyclerView recyclerView;
    /**
     * Kept across binds so a recycled row reuses one adapter instead of building a new one each
     * time.
     */
    private TagAdapter tagAdapter;

    /******************************************************************************
     * M E T H O D S
     ******************************************************************************/
    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    @Override
    protected void onBind(TagGroup model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        bindHeader(model);
        refreshTags(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.recyclerView.getAdapter() instanceof RecyclerAdapter) {
            ((RecyclerAdapter) this.recyclerView.getAdapter()).clear();
        }
        this.recyclerView.setAdapter(null);
    }

    /******************************************************************************
     * P R I V A T E   M E T H O D S
     ******************************************************************************/
    private void refreshTags(final TagGroup tag) {
        // Adapter work is deferred to the strip's message queue, so it runs after onBind has
        // returned.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (tagAdapter == null) {
                    tagAdapter = createTagAdapter(tag);
                    tagAdapter.setItems(tagItemsOf(tag));
                    recyclerView.setAdapter(tagAdapter);
                } else {
                    // The reused adapter is given the new group first, because the photo and
                    // "more" holders read the tag id and name from it when clicked.
                    tagAdapter.setTagInfo(tag);
                    tagAdapter.setItems(tagItemsOf(tag));
                    tagAdapter.notifyDataSetChanged();
                    // A recycled row would otherwise keep the previous group's scroll offset.
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    private void initViews() {
        this.root = findViewById(R.id.item_root);
        this.tagIcon = (ImageView) findViewById(R.id.item_tag_icon);
        this.titleView = (TextView) findViewById(R.id.item_tag_title);
        this.countView = (TextView) findViewById(R.id.item_tag_num);
        this.arrowView = (ImageView) findViewById(R.id.item_tag_arrow);
        this.recyclerView = (RecyclerView) findViewById(R.id.item_tag_list);

        Drawable tagIconBg =
                DesignDrawables.createRoundRect(R.color.color_f9d50e_alpha_10, 0);
        this.tagIcon.setBackground(tagIconBg);
        Drawable drawable = DesignDrawables
                .getTintedDrawable(R.drawable.ic_universal_tag, R.color.color_f9d50e);
        this.tagIcon.setImageDrawable(drawable);

        this.titleView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_87));
        this.countView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_38));

        this.arrowView.setImageDrawable(DesignDrawables
                .getTintedDrawable(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_24));

        // Orientation 0 is the horizontal mode, matching the horizontal layout manager, so the
        // divider is placed between columns.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), 0);
        divider.setDrawable(DesignDrawables.getDividerDrawable(android.R.color.white,
                ResourceUtils.getDimensionPixelSize(R.dimen.kwai_dimen_1dp), 0, 0));
        this.recyclerView.addItemDecoration(divider);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    private TagAdapter createTagAdapter(TagGroup tag) {
        TagAdapter tagAdapter = new TagListAdapter(tag);
        tagAdapter.setItems(tagItemsOf(tag));
        return tagAdapter;
    }

    private void bindHeader(final TagGroup model) {
        this.countView.setText(
                ResourceUtils.getString(R.string.tag_result_number, model.photoCount));
        // model.tag is dereferenced here and in the click handler, so a TagGroup without a tag
        // cannot be bound.
        this.titleView.setText(model.tag.name);
        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is computed at click time, so it reflects the list's contents when
                // the tap happens.
                SearchLogger.logTagClick(String.valueOf(model.tag.id),
                        currentTagPosition(), model.tag.name);

                getActivity().startActivity(ModuleManager.get(TagModuleBridge.class)
                        .buildHashTagIntent(String.valueOf(model.tag.id),
                                model.tag.name, model.photoCount));
            }
        });
    }

    private List<Feed> tagItemsOf(TagGroup tag) {
        // Null photos become an empty list, which leaves the strip with only the "more" cell.
        return tag.photos == null ? new ArrayList<>() : tag.photos;
    }

    // 1-based index of this tag group among the tag groups of the list, 0 if not found.
    private int currentTagPosition() {
        // Only TagGroup entries are counted. For example, with the list [card, group A, group B]
        // and this row bound to B, A counts as 1 and B as 2, so 2 is returned. Matching uses
        // equals.
        final List items = getCallerContext().getFragment().getItems();
        if (CollectionUtils.isEmpty(items)) return 0;
        int position = 0;
        for (Object item : items) {
            if (item instanceof TagGroup) {
                position++;
                if (item.equals(getModel())) return position;
            }
        }
        return 0;
    }
}
