/*
 * Shows who created the tag. onCreate looks up the views and registers on the event bus, and
 * onBind sets the static label. Each tag detail event then fills in the name. With no author name,
 * the app's own name is shown and clicking it does nothing. Otherwise the author name is shown,
 * and a click logs the entry and opens that author's profile.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.TagLogger;
import com.dalrario.kwik.tag.hash.event.TagDetailEvent;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.kwik.tag.model.TagDetailResponse;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreatorPresenter extends TagPresenter<HashTagInfo> {

    private TextView creatorLabel;
    private TextView creatorName;
    private View creatorContainer;

    @Override
    protected void onCreate() {
        super.onCreate();
        creatorContainer = findViewById(R.id.tag_creator_container);
        creatorLabel = (TextView) findViewById(R.id.creator_tv);
        creatorName = (TextView) findViewById(R.id.tag_creator);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBind(HashTagInfo model, TagPageHolder holder) {
        super.onBind(model, holder);
        creatorLabel.setText(
                ResourceUtils.getString(R.string.tag_creator)
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagDetailEvent e) {
        if (e == null || e.detail == null) {
            return;
        }
        // showCreator dereferences the detail without a check, which this guard makes possible.
        showCreator(e.detail);
    }

    private void showCreator(final TagDetailResponse detail) {
        // Both branches show the container and differ only in the name and the click behavior. The
        // empty listener replaces any listener left by an earlier event that had an author.
        if (TextUtils.isEmpty(detail.tagAuthorName)) {
            creatorContainer.setVisibility(View.VISIBLE);
            creatorName.setText("@" + ResourceUtils.getString(R.string.kwai_go_app_name));
            creatorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            creatorContainer.setVisibility(View.VISIBLE);
            creatorName.setText("@" + detail.tagAuthorName);
            creatorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagLogger.logTagProfileEntry(getModel().tagId, getModel().tag);
                    // Only the id and name come from the detail captured for this event; the other
                    // user fields are empty strings or null.
                    final QUser user = new QUser(detail.tagAuthorId, detail.tagAuthorName, "", "", null);
                    getActivity().startActivity(
                            ModuleManager.get(
                                    ProfileModuleBridge.class)
                                    .buildProfileIntent(user)
                    );
                }
            });
        }
    }
}
