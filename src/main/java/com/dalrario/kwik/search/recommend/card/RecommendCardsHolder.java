/*
 * Shows a CardListResponse as a horizontal strip of cards, each bound by RecommendCardAdapter.
 * onCreate finds the list and adds the spacing decoration once. Each bind swaps in a new exposure
 * tracker and posts a task that installs a fresh layout manager and adapter. onDestroy unregisters
 * the tracker, empties the adapter and detaches it, in that order.
 */
package com.dalrario.kwik.search.recommend.card;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.response.CardListResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.tracking.ExposureTracker;
import com.dalrario.kwik.search.tracking.SearchExposureTracker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

public class RecommendCardsHolder extends RecyclerPresenter<CardListResponse> {
    /******************************************************************************
     * F I E L D S
     ******************************************************************************/
    private RecyclerView cardList;
    private SearchExposureTracker exposureLogger;

    /******************************************************************************
     * M E T H O D S
     ******************************************************************************/
    @Override
    protected void onCreate() {
        super.onCreate();
        this.cardList = (RecyclerView) findViewById(R.id.item_cards);
        // Added once here and not in onBind, because each addItemDecoration call stacks another
        // set of offsets onto every item.
        this.cardList.addItemDecoration(
                new CardItemDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.kwai_dimen_8dp)));
    }

    @Override
    protected void onDestroy() {
        this.exposureLogger.unregister((RecyclerFragment) getFragment(), this.cardList);

        // The items are cleared before the adapter is detached, so nothing bound stays reachable
        // through it.
        if (this.cardList.getAdapter() instanceof RecyclerAdapter) {
            ((RecyclerAdapter) this.cardList.getAdapter()).clear();
        }
        this.cardList.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onBind(final CardListResponse model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        // A new tracker is made on every bind and registered against the same card list, after
        // the tracker from the previous bind is unregistered.
        if (this.exposureLogger != null) {
            this.exposureLogger.unregister((RecyclerFragment) getFragment(), this.cardList);
        }
        this.exposureLogger = new SearchExposureTracker(new ExposureTracker<>());
        this.exposureLogger.register((RecyclerFragment) getFragment(), this.cardList);
        // The adapter setup runs from the view's message queue after onBind returns, not inside
        // the bind.
        this.cardList.post(new Runnable() {
            @Override
            public void run() {
                // With no items the task returns early, so any adapter from a previous bind stays
                // attached and keeps showing the old cards.
                if (CollectionUtils.isEmpty(model.getItems())) return;
                LinearLayoutManager layoutManager =
                        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                RecommendCardAdapter adapter = new RecommendCardAdapter();
                adapter.setHost(getCallerContext());
                adapter.setItems(model.getItems());
                cardList.setLayoutManager(layoutManager);
                cardList.setAdapter(adapter);
            }
        });
    }
}
