/*
 * Maps each row object of the search home list to a view type, a layout and a presenter.
 * getItemViewType picks 1 to 4 by class, onCreateItemView inflates the shared title layout for 1
 * and 3 and the shared content layout for 2 and 4, and createPresenter picks the holder. Every
 * holder receives the same listener.
 */
package com.dalrario.kwik.search.home;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.model.response.StringListResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchResultListener;
import com.dalrario.kwik.search.model.home.HistoryTitle;
import com.dalrario.kwik.search.model.home.TrendingTitle;
import com.dalrario.util.ViewUtils;

class SearchAdapter extends RecyclerAdapter {
    private SearchResultListener listener;

    SearchAdapter(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int index) {
        Object object = getItems().get(index);
        if (object instanceof TrendingTitle) {
            return 1;
        } else if (object instanceof SearchKeywordResponse) {
            return 2;
        }  else if (object instanceof HistoryTitle) {
            return 3;
        } else if (object instanceof StringListResponse) {
            return 4;
        }
        // Any other item class falls to type 0, which gets a bare View and a base
        // RecyclerPresenter with no content.
        return 0;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        if (viewType == 1 || viewType == 3) {
            return ViewUtils.inflate(parent, R.layout.list_item_search_history_item_title);
        } else if (viewType == 2 || viewType == 4) {
            return ViewUtils.inflate(parent, R.layout.list_item_search_history_item_content);
        }
        return new View(parent.getContext());
    }

    @Override
    protected RecyclerPresenter createPresenter(int viewType) {
        if (viewType == 1) {
            return new TrendingHolder(listener);
        } else if (viewType == 3) {
            return new ClearHistoryHolder(listener);
        } else if (viewType == 2) {
            return new HistoryHolder("search_history", listener);
        } else if (viewType == 4) {
            return new TagsHolder(listener);
        }
        return new RecyclerPresenter<>();
    }
}
