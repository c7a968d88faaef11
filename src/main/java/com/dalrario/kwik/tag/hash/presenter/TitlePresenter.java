/*
 * Shows the tag name in the header. The bound model's tag is shown first and is replaced by the
 * name from a tag detail event when one is present. The tag icon view is made visible once, at
 * creation.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.event.TagDetailEvent;
import com.dalrario.kwik.tag.model.HashTagInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitlePresenter extends TagPresenter<HashTagInfo> {

    private TextView tagIcon;
    private TextView nameView;

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        tagIcon = (TextView) findViewById(R.id.tag_icon);
        nameView = (TextView) findViewById(R.id.tag_name);
        tagIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBind(HashTagInfo model, TagPageHolder holder) {
        super.onBind(model, holder);
        // A null model leaves the name view untouched.
        if (model != null) {
            setTitle(model.tag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagDetailEvent e) {
        // A detail with no tag or an empty name keeps the title taken from the bound model.
        if (e == null || e.detail == null || e.detail.tag == null
                || TextUtils.isEmpty(e.detail.tag.tagName)) {
            return;
        }
        setTitle(e.detail.tag.tagName);
    }

    private void setTitle(String title) {
        nameView.setText(title);
    }
}
