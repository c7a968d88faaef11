/*
 * The new tab of a hashtag. It pages through a NewTagRequest built from the tag id and name. While
 * its view exists it listens to PublishManager, and acceptsPublish admits a task only when the
 * task's configured tag name equals this tab's tag.
 */
package com.dalrario.kwik.tag.hash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.hash.request.NewTagRequest;
import com.dalrario.kwik.tag.util.TagPublishUtils;
import com.dalrario.networking.page.PageList;

public class NewTagFragment extends HashTagBaseFragment {
    private PublishManager.PublishListener publishListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is added here and removed in onDestroyView, so it is registered only while
        // the view exists.
        this.publishListener = TagPublishUtils.createPublishListener(this);
        PublishManager.getInstance().addListener(this.publishListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        PublishManager.getInstance().removeListener(this.publishListener);
        super.onDestroyView();
    }

    @Override
    protected PageList<?, Feed> createPageList() {
        return new NewTagRequest(getTagInfo().tagId, getTagInfo().tag);
    }

    @Override
    public boolean acceptsPublish(PublishTask publishTask) {
        // Tasks without an upload state are rejected before config is read. TextUtils.equals
        // treats two null names as equal, so a null tag matches a task with a null tag name.
        if (publishTask == null || publishTask.uploadState == null) {
            return false;
        }
        return TextUtils.equals(getTagInfo().tag, publishTask.uploadState.config.tagName);
    }

    @Override
    public void onPageShown(boolean isRecoverTriggered, boolean isPrimary) {
        super.onPageShown(isRecoverTriggered, isPrimary);
        // Logs tag_recent each time this page is shown.
        TagLogger.logRecentShow(getTagInfo().tagId, getTagInfo().tag);
    }
}
