/*
 * Searches tags for the current keyword and shows the matches, adding a create row at the top when
 * none of them is an exact match. updateKeyword stores a new query and refreshes the list. The
 * page list's request reads the stored keyword, and updateList inspects the loaded items before
 * the base class shows them. ResultAdapter reads back the keyword and whether a create row was
 * added when it logs clicks.
 */
package com.dalrario.kwik.tag.search.result;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.DefaultTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.rule.TipRule;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.response.TagItemResponse;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ResultFragment extends RecyclerFragment<TagItem> {
    /**
     * Set in updateList to whether a create row is shown. It shifts logged click positions in
     * ResultAdapter.
     */
    private boolean createItemAdded = false;
    /**
     * createRequest reads this at each load, and updateList uses it as the create row's name; it
     * changes only through updateKeyword.
     */
    private String keyword = "";
    private boolean tipShown = false;

    @Override
    protected PageList createPageList() {
        return createResultPager();
    }

    @Override
    protected RecyclerAdapter<TagItem> createAdapter() {
        return new ResultAdapter();
    }

    @Override
    protected TipsHelper createTipsHelper() {
        return new DefaultTipsHelper(this, 0);
    }

    protected PageLoader<TagItemResponse, TagItem> createResultPager() {
        return new BasePageList<TagItemResponse, TagItem>() {
            @Override
            protected Observable<TagItemResponse> createRequest() {
                // The keyword is read each time a request is built, not when the page list is
                // created, so a later keyword change reaches the next load.
                return ApiClient.getService().searchTags(ResultFragment.this.keyword, null, null, 30).map(new ResponseMapper<>());
            }
        };
    }

    protected List<TipRule> createListHeaders(Bundle savedInstanceState) {
        List<TipRule> tipRules = new ArrayList<>();
        // The single rule delegates to shouldShowCreateTip and ignores the position it is given.
        tipRules.add(position -> shouldShowCreateTip(position));
        return tipRules;
    }

    // Passes only on the first call.
    private boolean shouldShowCreateTip(int position) {
        if (this.tipShown) {
            return false;
        }
        this.tipShown = true;
        return true;
    }

    @Override
    protected void updateList(boolean isRefresh) {
        boolean existed = false;
        boolean createShown = false;
        // The scan stops at the first null item or the first exact match. Create rows are noted
        // and skipped, so they never count as a match.
        for (TagItem item : getPageList().getItems()) {
            if (item == null) {
                break;
            }
            if (item.isCreate) {
                createShown = true;
                continue;
            }
            if (item.exactMatch) {
                existed = true;
                break;
            }
        }
        // Without an exact match, offer to create the typed tag at the top.
        this.createItemAdded = createShown;
        // For example, the keyword cat with the results cats and catnip, none flagged exactMatch,
        // inserts a create row named cat. A later update finds that row and adds no second one.
        if (!existed && !createShown) {
            this.createItemAdded = true;
            TagItem createItem = new TagItem();
            createItem.name = this.keyword;
            createItem.isCreate = true;
            // Inserted before super.updateList so the create row is part of the data the base
            // class then shows.
            getPageList().add(0, createItem);
        }
        super.updateList(isRefresh);
    }

    public void updateKeyword(String keyword) {
        // An empty or null keyword is ignored, which keeps the current list and query.
        if (!TextUtils.isEmpty(keyword)) {
            if (getPageList() instanceof BasePageList) {
                // Cached pages from the previous keyword are dropped before the keyword changes
                // and refresh reloads the list.
                getPageList().clearCache();
            }
            this.keyword = keyword;
            refresh();
        }
    }

    public void resetList() {
        // Does nothing until both the page list and the tips helper exist. Otherwise it resets the
        // page list, runs the load-complete handling and hides the loading tip.
        if (!(getPageList() == null || getTipsHelper() == null)) {
            getPageList().reset();
            onLoadComplete();
            getTipsHelper().hideLoading();
        }
    }

    public String getKeyword() {
        return this.keyword;
    }

    public boolean isCreateItemAdded() {
        return this.createItemAdded;
    }
}
