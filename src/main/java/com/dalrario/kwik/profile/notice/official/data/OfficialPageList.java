/*
 * Pages through a user's official messages, asking the API client for each page and placing its
 * items at the head of the list. The cursor for the next request comes from the last response. The
 * response also decides whether more pages remain.
 */
package com.dalrario.kwik.profile.notice.official.data;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.model.response.OfficialMessageResponse;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.List;

public class OfficialPageList extends BasePageList<OfficialMessageResponse, OfficialNotice> {
    private String userId;

    public OfficialPageList(String userId) {
        this.userId = userId;
    }

    @Override
    protected Observable<OfficialMessageResponse> createRequest() {
        // The first request, with no previous response, sends a null cursor; later requests
        // continue from the last response's pcursor.
        return ApiClient.getService().getOfficialMessages(this.userId, this.getLastResponse() != null ? this.getLastResponse().pcursor : null).map(new ResponseMapper<>());
    }

    @Override
    public void load() {
        // Calls made while a load is in progress are dropped. A refresh first resets the list so
        // paging starts again from the first page.
        if (!this.isLoading()) {
            if (this.isRefreshing()) {
                this.reset();
            }

            super.load();
        }
    }

    @Override
    protected void onItemsLoaded(OfficialMessageResponse response, List<OfficialNotice> items) {
        List<OfficialNotice> newItems = response.getItems();
        if (newItems != null) {
            // Both branches keep the page's own order and put it ahead of the older items. For
            // example, page [a, b] on top of [x, y] gives [a, b, x, y]. A response with null items
            // leaves the list unchanged.
            if (this.isFirstPage()) {
                items.addAll(0, newItems);
            } else {
                for(int i = 0; i < newItems.size(); ++i) {
                    items.add(i, newItems.get(i));
                }
            }

        }
    }

    @Override
    protected boolean hasMoreFromResponse(OfficialMessageResponse response) {
        return response.hasMore();
    }
}
