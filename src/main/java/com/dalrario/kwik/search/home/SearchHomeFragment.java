/*
 * Hosts the search home list and serves as the SearchResultListener its row presenters call. Tag
 * taps, through onPageLoaded, and non-empty SearchKeywordEvents from the EventBus go to the
 * ItemClickListener set by the parent. onLoadStart and onLoadEnd change what SearchPage will load
 * and then refresh. The EventBus subscription lives from onViewCreated to onDestroyView.
 */
package com.dalrario.kwik.search.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.interceptor.RecyclerInterceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.search.callback.ItemClickListener;
import com.dalrario.kwik.search.callback.SearchResultListener;
import com.dalrario.kwik.search.callback.SearchTrackCallback;
import com.dalrario.kwik.search.event.SearchKeywordEvent;
import com.dalrario.kwik.util.SearchHistoryUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHomeFragment extends RecyclerFragment implements SearchResultListener, SearchTrackCallback {

    private ItemClickListener resultListener;
    private boolean firstLoad = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the keyboard once the list is dragged past a small threshold.
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            float startY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Measured from the Y of the last ACTION_DOWN, so a drag of more than 60
                    // pixels either way hides the keyboard, and the call repeats on each later
                    // move past that distance.
                    if (Math.abs(event.getY() - startY) > 60) {
                        KeyboardUtils.hideSoftInput(getActivity());
                    }
                }
                // Returning false leaves the touch to the RecyclerView, so scrolling still works.
                return false;
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in onViewCreated, so a recreated view can register again without
        // EventBus rejecting a duplicate subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected TipsHelper createTipsHelper() {
        return new TipsHelper() {};
    }

    @Override
    protected List<RecyclerInterceptor> createInterceptors(Bundle bundle) {
        List<RecyclerInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new FirstLoadInterceptor());
        return interceptors;
    }

    @Override
    protected RecyclerAdapter createAdapter() {
        return new SearchAdapter(this);
    }

    @Override
    protected PageList createPageList() {
        return new SearchPage("search_page");
    }

    @Override
    public void onTrack(String url, String requestId, int index, String keyword) {
        refresh();
    }

    @Override
    public void onPageLoaded(int type, String keyword) {
        if (resultListener != null) {
            // The item argument is always null; only the type (4 from HistoryHolder, 2 from
            // TagsHolder) and the keyword are forwarded.
            resultListener.onItemClicked(null, type, keyword);
        }
    }

    @Override
    public void onLoadStart() {
        // Uses the same key SearchPage reads its local tags with, so the following refresh finds
        // no stored keywords and drops that section.
        SearchHistoryUtils.clearHistory("search_page");
        refresh();
    }

    @Override
    public void onLoadEnd() {
        ((SearchPage)getPageList()).clearHistory();
        // The cast relies on createPageList returning a SearchPage; with its cache cleared, this
        // refresh calls the API for the next page.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchKeywordEvent event) {
        if (event != null && !TextUtils.isEmpty(event.keyword)) {
            // resultListener must be set before a non-empty event arrives, since it is called here
            // without a null check.
            resultListener.onItemClicked(null, event.type, event.keyword);
        }
    }

    public void setResultListener(ItemClickListener resultListener) {
        this.resultListener = resultListener;
    }

    public boolean isPullToRefreshEnabled() {
        return false;
    }

    // Intercepts only the very first load.
    private class FirstLoadInterceptor implements RecyclerInterceptor {
        @Override
        public boolean intercept(int reason) {
            // Only the first call returns true, whatever the reason; firstLoad belongs to this
            // fragment instance.
            boolean first = firstLoad;
            firstLoad = false;
            return first;
        }
    }

}
