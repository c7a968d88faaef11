/*
 * Fills the row's description with the tag's photo count, formatted by TextUtil.formatCount and
 * inserted into the tag_result_number string. The text view is looked up once in onCreate.
 */
package com.dalrario.kwik.follow.tag.adapter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.TextUtil;

public class TagDescHolder extends RecyclerPresenter<TagItem> {
    private TextView descView;

    @Override
    protected void onCreate() {
        super.onCreate();
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void onBind(TagItem item, RecyclerFragmentHost host) {
        super.onBind(item, host);
        // A tag without stats shows "0" instead of reading photoCount from a null stats object.
        String numText = item.tag.stats != null ? TextUtil.formatCount(item.tag.stats.photoCount) : "0";
        String textHint = ResourceUtils.getString(R.string.tag_result_number, numText);
        descView.setText(textHint);
    }
}
