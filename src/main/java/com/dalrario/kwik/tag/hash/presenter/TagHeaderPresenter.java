/*
 * Root presenter of the tag page header. Its constructor attaches nine child presenters, each
 * keyed to the header view it drives. It also listens for tag detail events and copies a non-empty
 * author head into the model's tagAvatar.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;

import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.event.TagDetailEvent;
import com.dalrario.kwik.tag.model.HashTagInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagHeaderPresenter extends TagPresenter<HashTagInfo> {

    /**
     * Each child is added under the view id it manages.
     */
    public TagHeaderPresenter() {
        add(R.id.back_view, new BackButtonPresenter());
        add(R.id.tag_title_layout, new TitlePresenter());
        add(R.id.tag_desc_ll, new DescPresenter());
        add(R.id.tag_cover, new CoverPresenter());
        add(R.id.share_view, new SharePresenter());
        add(R.id.shoot_container, new ShootPresenter());
        add(R.id.tag_participate_count, new ParticipantCountPresenter());
        add(R.id.tag_follow_ll, new FollowPresenter());
        add(R.id.tag_creator_container, new CreatorPresenter());
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagDetailEvent event) {
        if (event == null || event.detail == null) {
            return;
        }
        // Only a non-empty author head replaces the avatar; otherwise the model keeps its existing
        // value.
        if (!TextUtils.isEmpty(event.detail.authorHead)) {
            getModel().tagAvatar = event.detail.authorHead;
        }
    }
}
