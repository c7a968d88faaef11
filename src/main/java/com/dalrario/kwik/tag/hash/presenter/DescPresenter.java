/*
 * Shows the tag description in an expandable text box. onBind gives the container a rounded
 * background and blanks the text. A later tag detail event either hides the container when there
 * is no description, or shows the text. When it shows the text, it uses a "..." down-arrow badge
 * as the ellipsis and an up-arrow badge for collapsing.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.profile.span.BadgeSpan;
import com.dalrario.kwik.profile.span.TextBadgeSpan;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.event.TagDetailEvent;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.util.DimenUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DescPresenter extends TagPresenter<HashTagInfo> {
    private ReadMoreTextView descText;
    private View descContainer;

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        descContainer = findViewById(R.id.tag_desc_ll);
        descText = (ReadMoreTextView) findViewById(R.id.tag_desc);
    }

    @Override
    protected void onBind(HashTagInfo model, TagPageHolder holder) {
        super.onBind(model, holder);
        descContainer.setBackground(
                DesignDrawables.createRoundedBackground(R.color.color_fafafa, DimenUtils.dpToPx(4.0F))
        );
        // The single space clears any description from an earlier bind until the next detail event
        // arrives.
        descText.setText(" ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagDetailEvent e) {
        // A missing event, detail or tag, or an empty description, hides the whole container. Most
        // other presenters here just return and keep their current state in that case.
        if (e == null || e.detail == null || e.detail.tag == null || TextUtils.isEmpty(e.detail.tag.description)) {
            descContainer.setVisibility(View.GONE);
            return;
        }

        descContainer.setVisibility(View.VISIBLE);
        descText.setText(e.detail.tag.description);
        // The ellipsis and collapse spans are set again after the text on each event that has a
        // description.
        descText.setCustomEllipsisSpan(
                new TextBadgeSpan("...", R.drawable.universal_ic_arrow_down_normal)
        );
        descText.setCustomCollapseSpan(
                new BadgeSpan(R.drawable.universal_ic_arrow_up_normal)
        );
    }
}
