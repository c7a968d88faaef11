/*
 * Shows how many posts the tag has, keeping the number in the model's tagCount. The bound model's
 * count is shown on bind, and a tag detail event replaces it with the stats photo count. A refresh
 * event raises or lowers it by one, at most once per two seconds, and never below zero.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.os.SystemClock;
import android.widget.TextView;

import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.event.TagRefreshEvent;
import com.dalrario.kwik.tag.hash.event.TagDetailEvent;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParticipantCountPresenter extends TagPresenter<HashTagInfo> {

    private TextView countView;
    /**
     * Elapsed-realtime timestamp of the last refresh event that was applied; events arriving
     * within 2000 ms of it are dropped.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        countView = (TextView) findViewById(R.id.tag_participate_count);
    }

    @Override
    protected void onBind(HashTagInfo model, TagPageHolder holder) {
        super.onBind(model, holder);
        showCount(model.tagCount, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagDetailEvent e) {
        if (e == null || e.detail == null || e.detail.tagStats == null) {
            return;
        }
        getModel().tagCount = e.detail.tagStats.photoCount;
        showCount(getModel().tagCount, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagRefreshEvent e) {
        if (e == null) {
            return;
        }

        long cur = SystemClock.elapsedRealtime();
        // For example, with events at 10000 ms and 11500 ms, the second is ignored. An event at
        // 12100 ms is applied and becomes the new mark.
        if (cur - lastClickTime < 2000) {
            return;
        } else {
            lastClickTime = cur;
        }

        int count = getModel().tagCount;
        if (e.refresh) {
            count = count + 1;
        } else {
            count = count - 1;
        }

        // The clamp keeps the count from going negative: a count of 0 with refresh false gives 0,
        // not -1.
        if (count <= 0) {
            count = 0;
        }

        getModel().tagCount = count;
        showCount(getModel().tagCount, false);
    }

    private void showCount(int count, boolean force) {
        // The unforced path, used by refresh events, always writes the text, zero included. The
        // forced path, used by bind and detail events, writes only positive counts, so a zero
        // leaves the previous text in place.
        if (!force) {
            countView.setText(
                    ResourceUtils.getString(R.string.tag_result_number, count)
            );
            return;
        }

        if (force) {
            if (count > 0) {
                countView.setText(
                        ResourceUtils.getString(R.string.tag_result_number, count)
                );
            }
        }
    }

}
