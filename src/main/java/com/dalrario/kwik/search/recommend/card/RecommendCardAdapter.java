/*
 * Adapter for a row of recommended cards: every ActionItem view is inflated from the recommend
 * card layout and bound by a new RecommendCardHolder.
 */
package com.dalrario.kwik.search.recommend.card;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.ActionItem;
import com.dalrario.kwik.search.R;
import com.dalrario.util.ViewUtils;

public class RecommendCardAdapter extends RecyclerAdapter<ActionItem> {
    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.list_item_recommend_card_item);
    }

    @Override
    protected RecyclerPresenter<ActionItem> createPresenter(int viewType) {
        // The same holder type serves every view type, so all cards look and behave alike.
        return new RecommendCardHolder();
    }
}
