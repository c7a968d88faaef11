/*
 * Shared base for the hot and new tabs of a hashtag. It reads the HashTagInfo from its arguments
 * and gives it to a HashTagAdapter, while subclasses supply the page list. After the first page
 * loads it copies the tag author id and tag id from the response into that same HashTagInfo and
 * posts a TagDetailEvent. It stays registered on the default EventBus from onCreate to onDestroy
 * so that it receives FeedPosition events.
 */
package com.dalrario.kwik.tag.hash;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.holder.FeedPosition;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.TagFeedListFragment;
import com.dalrario.kwik.tag.event.TagRefreshEvent;
import com.dalrario.kwik.tag.hash.event.TagDetailEvent;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.kwik.tag.model.TagDetailResponse;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class HashTagBaseFragment extends TagFeedListFragment {
    private HashTagInfo tagInfo;

    @Override
    protected abstract PageList<?, Feed> createPageList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tagInfo = (HashTagInfo) getArguments().getParcelable("tag_info");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected RecyclerAdapter<Feed> createAdapter() {
        return new HashTagAdapter(this.tagInfo);
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
        super.onFinishLoading(firstPage, fromCache);
        // Only the first page updates tagInfo. The last response is cast to TagDetailResponse, so
        // every subclass page list must return that type.
        if (firstPage) {
            TagDetailResponse response = (TagDetailResponse) getPageList().getLastResponse();
            this.tagInfo.tagAuthorId = response.tagAuthorId;
            this.tagInfo.tagId = response.tagId;
            EventBus.getDefault().post(new TagDetailEvent(response));
        }
    }

    protected HashTagInfo getTagInfo() {
        return this.tagInfo;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedPosition event) {
        if (event != null && event.feed != null && event.position == 6) {
            if (!CollectionUtils.isEmpty(getAdapter().getItems())) {
                if (getRefreshLayout().isRefreshing()) {
                    getRefreshLayout().setRefreshing(false);
                }
                getAdapter().addItem(event.feed);
                getPageList().add(event.feed);
                EventBus.getDefault().post(new TagRefreshEvent(false));
            }
        }
    }

    @Override
    public int getTagType() {
        return 0;
    }

    /**
     * The base tab turns down every publish task; NewTagFragment overrides this for its own tag.
     */
    @Override
    public boolean acceptsPublish(PublishTask publishTask) {
        return false;
    }
}
