/*
 * Shared base for the music tag feed fragments. onCreate unpacks the MusicTagInfo and sort type
 * from the arguments; tabs other than hot register a publish listener with PublishManager for the
 * lifetime of the view; and each refresh result is broadcast on the default EventBus as a
 * MusicTagResponseEvent. Subclasses supply the listener through flushEvents and their own page
 * list.
 */
package com.dalrario.kwik.tag.music;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishManager.PublishListener;
import com.dalrario.kwik.tag.TagFeedListFragment;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.music.event.MusicTagResponseEvent;
import com.dalrario.networking.page.PageList;

import org.greenrobot.eventbus.EventBus;

public abstract class MusicTagFragmentBase extends TagFeedListFragment {
    protected MusicTagInfo tagInfo;
    protected PrePhotoInfo prePhotoInfo;
    protected PublishListener publishCallback;
    /**
     * Read from the sort_type argument; the value 1 marks the hot tab, which skips publish
     * listening.
     */
    protected int sortType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tagInfo = this.getArguments().getParcelable("tag_info");
        this.prePhotoInfo = this.tagInfo.prePhotoInfo;
        this.sortType = this.getArguments().getInt("sort_type");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!this.isHotSort()) {
            // The listener is added before super.onViewCreated runs, and onDestroyView removes it
            // under the same isHotSort check, keeping add and remove paired.
            this.publishCallback = this.flushEvents();
            PublishManager.getInstance().addListener(this.publishCallback);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    protected boolean isHotSort() {
        return this.sortType == 1;
    }

    protected abstract PublishListener flushEvents();

    @Override
    public void onDestroyView() {
        if (!this.isHotSort()) {
            PublishManager.getInstance().removeListener(this.publishCallback);
        }

        super.onDestroyView();
    }

    @Override
    public void onFinishLoading(boolean fromRefresh, boolean fromCache) {
        super.onFinishLoading(fromRefresh, fromCache);
        PageList<?, Feed> list = this.getPageList();
        if (fromRefresh) {
            // Only refreshes post the event; loading further pages does not. The cast relies on
            // the subclasses' loaders being PageLoader<MusicTagResponse, Feed>, so the last
            // response is a MusicTagResponse.
            MusicTagResponse lastResponse = (MusicTagResponse) ((PageList) list).getLastResponse();
            EventBus.getDefault().post(new MusicTagResponseEvent(lastResponse));
        }

    }
}
