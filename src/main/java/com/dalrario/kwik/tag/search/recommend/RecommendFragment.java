/*
 * Shows trending tags to pick from, with an optional row above them for the tag already chosen.
 * The keyword given to newInstance travels in the arguments bundle. onViewCreated reads it and, if
 * it is present, adds a header row: tapping the row reselects the tag, and tapping the remove icon
 * clears it, both by calling back into the hosting TagSearchActivity. A title header follows, then
 * rows from a page list that asks the tag service for trending tags and renders them with
 * RecommendAdapter.
 */
package com.dalrario.kwik.tag.search.recommend;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.DefaultTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.response.TagRecommendResponse;
import com.dalrario.kwik.model.response.TagSummary;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.api.TagServiceProvider;
import com.dalrario.kwik.tag.search.TagSearchActivity;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ViewUtils;

import io.reactivex.Observable;

public class RecommendFragment extends RecyclerFragment<TagSummary> {
    /**
     * The pixel sizes are converted from dp once, when the class loads, and are shared by every
     * instance.
     */
    private static final int cornerRadius = DimenUtils.dpToPx(18.0f);
    private static final int iconSize = DimenUtils.dpToPx(20.0f);
    private static final int strokeWidth = DimenUtils.dpToPx(1.0f);

    /**
     * A null or empty keyword is stored as given, and it later suppresses the used-tag header.
     */
    public static RecommendFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_name", keyword);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The used-tag header is added before the title, so when a tag is set it sits above the
        // recommendations heading.
        if (!TextUtils.isEmpty(getArguments().getString("tag_name"))) {
            getHeaderAdapter().addHeader(createUsedTagView());
        }
        getHeaderAdapter().addHeader(createRecommendTitleView());
    }

    @Override
    protected TipsHelper createTipsHelper() {
        return new DefaultTipsHelper(this, 0);
    }

    @Override
    protected RecyclerAdapter<TagSummary> createAdapter() {
        return new RecommendAdapter();
    }

    @Override
    protected PageList<?, TagSummary> createPageList() {
        return new BasePageList<TagRecommendResponse, TagSummary>() {
            @Override
            protected Observable<TagRecommendResponse> createRequest() {
                // Each load calls fetchTrendTags with 20 and maps the response through
                // ResponseMapper before the page list takes its tag summaries.
                return TagServiceProvider.getService().fetchTrendTags(20).map(new ResponseMapper<>());
            }
        };
    }

    private View createRecommendTitleView() {
        return ViewUtils.inflate(getContext(), R.layout.tag_search_recommend_title);
    }

    private View createUsedTagView() {
        String tagName = getArguments().getString("tag_name");
        View view = ViewUtils.inflate(getContext(), R.layout.tag_search_used_tag_item);
        // Gives the row an outlined, rounded background whose stroke width and corner radius come
        // from the 1 dp and 18 dp constants.
        view.findViewById(R.id.tag_layout).setBackground(DesignDrawables.createStroke(R.color.color_000000_alpha_12, R.color.color_fafafa, strokeWidth, cornerRadius));
        view.findViewById(R.id.tag_layout).setOnClickListener(v -> onUsedTagClick(tagName, v));
        TextView tagNameView = (TextView) view.findViewById(R.id.tag_name);
        Drawable drawable = DesignDrawables.getTintedDrawable(R.drawable.ic_universal_tag, R.color.color_ff6000);
        // setCompoundDrawables draws a drawable at its own bounds, so the icon is sized to a 20 dp
        // square before it is attached.
        drawable.setBounds(0, 0, iconSize, iconSize);
        tagNameView.setCompoundDrawables(drawable, null, null, null);
        tagNameView.setText(tagName);
        ImageView remove = (ImageView) view.findViewById(R.id.remove_tag);
        remove.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_common_close, R.color.color_000000_alpha_38, 0, false));
        // The header view is captured so that the remove tap takes this exact header out of the
        // header adapter.
        remove.setOnClickListener(v -> onRemoveTagClick(view, v));
        return view;
    }

    /**
     * Hands the shown tag name back to the activity's selectTag; this needs the host activity to
     * be a TagSearchActivity, or the cast fails.
     */
    private void onUsedTagClick(String keyword, View v) {
        ((TagSearchActivity) getActivity()).selectTag(keyword);
    }

    /**
     * Removes the header first and then passes null to the activity's setKeyword, so both the list
     * and the activity drop the used tag.
     */
    private void onRemoveTagClick(View view, View v) {
        getHeaderAdapter().removeHeader(view);
        ((TagSearchActivity) getActivity()).setKeyword((String) null);
    }
}
