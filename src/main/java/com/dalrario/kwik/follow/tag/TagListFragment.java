/*
 * Shows the user's favorite tags as a refreshable list that the search bar can filter.
 * TagListLoader loads the tags, and TagAdapter displays them. When search text is set, the filter
 * is reapplied after each load and after each text change, and the empty state is updated to
 * match. PublishParams events received through EventBus update a tag's followed state, or add a
 * newly followed tag at the top through a diff-based refresh.
 */
package com.dalrario.kwik.follow.tag;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.follow.tag.list.TagListLoader;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.kwik.follow.util.TagFilter;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.kwik.holder.PublishParams;
import com.dalrario.kwik.model.Tag;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.StringUtils;
import com.dalrario.widget.diff.AdapterUpdateCallback;
import com.dalrario.widget.diff.ListDiffCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagListFragment extends RecyclerFragment<TagItem> implements SearchActionBar.SearchTextListener {
    /**
     * Matching is a substring test after normalizing both the tag name and the search text.
     */
    private TagFilter<TagItem> filter = new TagFilter<TagItem>() {
        @Override
        protected boolean matches(TagItem item, String searchText) {
            return StringUtils.normalize(item.tag.name).contains(StringUtils.normalize(searchText));
        }
    };
    private String searchText;

    @Override
    public void onResume() {
        super.onResume();
        // While resumed the fragment is not registered, so it gets PublishParams events only
        // between onPause and the next onResume, or destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected RecyclerAdapter<TagItem> createAdapter() {
        return new TagAdapter();
    }

    @Override
    protected PageList<?, TagItem> createPageList() {
        return new TagListLoader();
    }

    /**
     * The filter is reapplied after a load only when search text is set, so fresh results stay
     * filtered.
     */
    @Override
    public void onFinishLoading(boolean preempty, boolean first) {
        super.onFinishLoading(preempty, first);
        if (!TextUtils.isEmpty(this.searchText)) {
            applyFilter();
        }
    }

    @Override
    public void onSearchStart() {
        getRefreshLayout().setEnabled(false);
    }

    @Override
    public void onSearchEnd() {
        getRefreshLayout().setEnabled(true);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onSearchTextChanged(String text) {
        this.searchText = text;
        applyFilter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublishParams params) {
        if (!TextUtils.isEmpty(params.name)) {
            List<TagItem> tagList = getAdapter().getItems();
            if (tagList != null) {
                // The new item is built from the event's fields. indexOf relies on TagItem
                // equality to find an existing row for the same tag.
                TagItem embedTag = new TagItem(new Tag(params.name, params.path, params.url, params.count));
                int embedIndex = tagList.indexOf(embedTag);
                if (embedIndex != -1) {
                    // Only the existing row's followed flag changes, so just that position is
                    // redrawn.
                    tagList.get(embedIndex).followed = params.enabled;
                    getAdapter().notifyItemChanged(embedIndex);
                } else if (params.enabled) {
                    getPageList().add(0, embedTag);
                    refreshWithDiff();
                    updateEmptyState();
                }
            }
        }
    }

    private void updateEmptyState() {
        // The tips helper shows the empty view when the adapter holds no items and hides it
        // otherwise.
        if (getAdapter().getItems().isEmpty()) {
            getTipsHelper().showEmpty();
        } else {
            getTipsHelper().hideEmpty();
        }
    }

    private void applyFilter() {
        this.filter.apply(this, this.searchText);
        updateEmptyState();
    }

    private void refreshWithDiff() {
        // The diff must compare the adapter's current items against the page list before the
        // adapter's list is overwritten. The true argument makes DiffUtil detect moved items.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListDiffCallback<>(getAdapter().getItems(), getPageList().getItems()), true);
        AdapterUpdateCallback updater = new AdapterUpdateCallback(getAdapter(), null);
        // The adapter's backing list is replaced in place with the page list's items. The diff
        // result is then dispatched, so the adapter's notifications describe the change that
        // already happened.
        getAdapter().getItems().clear();
        getAdapter().getItems().addAll(getPageList().getItems());
        result.dispatchUpdatesTo(updater);
        updater.commit();
    }
}
