/*
 * Shows the feed of posts for one regular Music inside a sort tab. The Music comes from the
 * tag_info argument the base class unpacks, the loader is queried by that music's id and the tab's
 * sort type, and the adapter shows creators only on the hot tab. It also decides which in-progress
 * publish tasks belong to this page by matching music id and type.
 */
package com.dalrario.kwik.tag.music;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.publish.PublishManager.PublishListener;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.tag.TagFeedAdapter;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.music.feed.MusicTagFeed;
import com.dalrario.kwik.tag.util.TagPublishUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageLoader;

public class MusicTagFragment extends MusicTagFragmentBase {
    private Music music;

    @Override
    protected PageList createPageList() {
        return this.createPageLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, which sets tagInfo; tagInfo.music must be non-null
        // because createPageLoader and acceptsPublish dereference it.
        this.music = this.tagInfo.music;
    }

    @Override
    protected PublishListener flushEvents() {
        return TagPublishUtils.createPublishListener(this);
    }

    @Override
    protected RecyclerAdapter<Feed> createAdapter() {
        return (new TagFeedAdapter(this.prePhotoInfo)).setShowCreator(isHotSort());
    }

    @Override
    public boolean acceptsPublish(PublishTask task) {
        UploadTask uploadTask = task.uploadState;
        if (uploadTask == null) {
            return false;
        } else {
            Music taskMusic = uploadTask.config.music;
            // A task matches only when the id strings are equal (TextUtils.equals also treats two
            // nulls as equal) and the type ints agree; a task with no upload state or no music
            // never matches.
            return taskMusic == null ? false : TextUtils.equals(this.music.id, taskMusic.id) && this.music.type == taskMusic.type;
        }
    }

    protected PageLoader<MusicTagResponse, Feed> createPageLoader() {
        // MusicTagFeed is queried with the music id and this tab's sort_type.
        return new MusicTagFeed(this.music.id, this.sortType);
    }

    @Override
    public int getTagType() {
        return 12;
    }
}
