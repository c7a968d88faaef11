/*
 * Presents the header row above the keyword response tags: a title, a tinted refresh icon and the
 * word shown beside it. Tapping the icon logs the click and calls onLoadEnd, which in
 * SearchHomeFragment drops SearchPage's cached response and reloads. The section is then fetched
 * again with the next page number.
 */
package com.dalrario.kwik.search.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchResultListener;
import com.dalrario.kwik.search.tracking.SearchLogger;

public class TrendingHolder extends RecyclerPresenter<Object> implements View.OnClickListener {
    private TextView title;
    private ImageView icon;
    private SearchResultListener listener;

    public TrendingHolder(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        title = (TextView) findViewById(R.id.item_title);
        icon = (ImageView) findViewById(R.id.item_icon);
        // The icon's word; the search result's title row, which has no icon, leaves it hidden.
        TextView word = (TextView) findViewById(R.id.item_icon_word);
        word.setText(R.string.change);
        word.setVisibility(View.VISIBLE);
        icon.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_universal_refresh,
                R.color.color_000000_alpha_38));
        title.setText(R.string.search_trending_now);
        icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_icon) {
            // Logged whether or not a listener is set; only the reload depends on it.
            SearchLogger.logRefreshClick();
            if (listener != null) {
                listener.onLoadEnd();
            }
        }
    }
}
