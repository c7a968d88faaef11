/*
 * Shows the feed of posts made with one user-generated sound in a sort tab, loading pages by the
 * sound's source photo id and the tab's sort type. It stays registered on the default EventBus
 * from onCreate to onDestroy. When a FeedPosition event with position 6 names a feed and the
 * adapter holds items, it drops that feed from both the adapter and the page list and posts a
 * TagRefreshEvent. Publish tasks count as belonging here when their music type is 10.
 */
package com.dalrario.kwik.tag.music;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.holder.FeedPosition;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.publish.PublishManager.PublishListener;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.TagFeedAdapter;
import com.dalrario.kwik.tag.event.TagRefreshEvent;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.music.feed.MusicTagRecentFeed;
import com.dalrario.kwik.tag.util.TagPublishUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcMusicTagFragment extends MusicTagFragmentBase {
    private UgcMusic ugcMusic;

    @Override
    protected PageList createPageList() {
        return this.createPageLoader();
    }

    protected PageLoader<MusicTagResponse, Feed> createPageLoader() {
        return new MusicTagRecentFeed(this.ugcMusic.sourcePhotoId, this.sortType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which fills tagInfo; ugcMusic must be non-null because
        // createPageLoader and createAdapter read its sourcePhotoId.
        this.ugcMusic = this.tagInfo.ugcMusic;
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // whole fragment lifetime rather than just the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    protected PublishListener flushEvents() {
        return TagPublishUtils.createPublishListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected RecyclerAdapter<Feed> createAdapter() {
        // The adapter receives the source photo id as its tag name and shows creators only on the
        // hot tab.
        return (new TagFeedAdapter(this.prePhotoInfo)).setTagName(this.ugcMusic.sourcePhotoId).setShowCreator(isHotSort());
    }

    @Override
    public boolean acceptsPublish(PublishTask task) {
        // Unlike MusicTagFragment, no id is compared: any task whose upload config music has type
        // 10 is accepted.
        return task.uploadState != null && task.uploadState.config.music != null && task.uploadState.config.music.type == 10;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedPosition event) {
        if (event != null && event.feed != null && event.position == 6) {
            // An empty adapter means there is nothing to remove, so the event is ignored.
            if (CollectionUtils.isEmpty(this.getAdapter().getItems())) {
                return;
            }

            // A running refresh indicator is switched off before the removal.
            if (this.getRefreshLayout().isRefreshing()) {
                this.getRefreshLayout().setRefreshing(false);
            }

            // The feed is removed from both the adapter and the backing page list, so the two stay
            // in step.
            this.getAdapter().removeItem(event.feed);
            this.getPageList().removeItem(event.feed);

            // A TagRefreshEvent with false is posted after the removal, for its subscribers to
            // handle.
            EventBus.getDefault().post(new TagRefreshEvent(false));
        }

    }

    @Override
    public int getTagType() {
        return 12;
    }

}
