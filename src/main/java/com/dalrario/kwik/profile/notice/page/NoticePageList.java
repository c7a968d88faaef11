/*
 * Pages through notices from getNotifyList. Pages are numbered from 1 on refresh and the number
 * advances after each loaded page. Each page drops items with index 3. A nonzero
 * response.latestInsertTime is stored, and the next refresh sends it.
 */
package com.dalrario.kwik.profile.notice.page;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.model.response.NotifyListResponse;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

public class NoticePageList extends BasePageList<NotifyListResponse, FeedComment> {
    /**
     * Page number sent with each request. createRequest resets it to 1 on refresh, and
     * onItemsLoaded increments it.
     */
    int pageIndex;

    @Override
    protected Observable<NotifyListResponse> createRequest() {
        if (isRefreshing()) {
            pageIndex = 1;
        }
        // The cursor comes from the previous response and is sent only for follow-up pages. On
        // refresh, the stored notice insert time is sent only when it is above 0.
        return ApiClient.getService()
                .getNotifyList(4,
                        pageIndex,
                        isRefreshing() || getLastResponse() == null ? null : getLastResponse().pcursor,
                        isRefreshing() && ModelPreferenceHelper.getLatestNoticeInsertTime() > 0 ? ModelPreferenceHelper.getLatestNoticeInsertTime() : null)
                .map(new ResponseMapper<>());
    }

    @Override
    protected void onItemsLoaded(NotifyListResponse response, List<FeedComment> targets) {
        super.onItemsLoaded(response, targets);

        if (targets != null && targets.size() > 0) {
            // Items are removed through the iterator, because removing from the list inside a
            // for-each loop throws ConcurrentModificationException.
            for (Iterator<FeedComment> iterator = targets.iterator(); iterator.hasNext(); ) {
                FeedComment item = iterator.next();
                if (item.getIndex() == 3) {
                    iterator.remove();
                }
            }
        }
        // A zero insert time leaves the stored one unchanged.
        if (response.latestInsertTime != 0) {
            ModelPreferenceHelper.setLatestNoticeInsertTime(response.latestInsertTime);
        }
        // For example, a refresh requests page 1 and the following load requests page 2.
        pageIndex++;
    }
}
