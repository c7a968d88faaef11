/*
 * Shows a user's official messages in a recycler list, with new pages placed at the top of the
 * list. The user is read from the host activity's intent in onCreate, and its id then drives the
 * OfficialPageList requests. Before each load the adapter size is recorded in loadedCount.
 * updateList subtracts it from the page list count and copies that many head items into the
 * adapter. After a refresh the list jumps to the bottom; after any other load it is scrolled up
 * slightly. The refresh spinner is stopped on load errors and when the fragment resumes with no
 * request in flight.
 */
package com.dalrario.kwik.profile.notice.official;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.event.EventCenter;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.OfficialMessageResponse;
import com.dalrario.kwik.profile.notice.official.data.OfficialPageList;
import com.dalrario.kwik.profile.notice.official.decoration.OfficialItemDecoration;
import com.dalrario.kwik.profile.notice.official.util.UserIntentParser;
import com.dalrario.kwik.profile.notice.official.presenter.OfficialRefreshPresenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageLoader;

public class OfficialFragment  extends RecyclerFragment<OfficialNotice> {

    private DesignActionBar actionBar;
    private User user;
    /**
     * Adapter row count taken when the last load began; updateList needs it to work out how many
     * rows are new.
     */
    private int loadedCount;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_official, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.actionBar = (DesignActionBar)view.findViewById(R.id.design_actionbar);
        // The title parses the intent again rather than using the user field, and falls back to an
        // empty name when no user is found.
        this.actionBar.setTitle(UserConverter.getUserNameOrEmpty(UserIntentParser.parseUser(this.getActivity().getIntent(), "arg_user")));
        view.setBackgroundColor(ResourceUtils.getColor(R.color.color_f5f5f5));
        this.getRecyclerView().addItemDecoration(new OfficialItemDecoration());
        // Moves the list to the inherited initialPosition once the view and layout manager exist.
        this.layoutManager.scrollToPosition(this.initialPosition);
    }

    private void loadUser()
    {
        this.user = UserIntentParser.parseUser(this.getActivity().getIntent(), "arg_user");
    }

    @Override
    protected RecyclerAdapter<OfficialNotice> createAdapter()
    {
        return new OfficialListAdapter();
    }

    protected PageLoader<OfficialMessageResponse, OfficialNotice> createPageList()
    {
        User user = this.user;
        // With no user in the intent, requests go out with an empty user id instead of failing.
        return new OfficialPageList(user != null ? user.id : "");
    }

    @Override
    protected TipsHelper createTipsHelper()
    {
        return new OfficialRefreshPresenter(this);
    }

    /**
     * The adapter size is taken before loading starts. updateList compares it with the page
     * count to find how many rows are new.
     */
    @Override
    public void onPageLoading(boolean refresh, boolean firstPage)
    {
        this.loadedCount = this.getAdapter().getItemCount();
        super.onPageLoading(refresh, firstPage);
    }

    @Override
    public void onPageShown(boolean isShown, boolean first)
    {
        super.onPageShown(isShown, first);
        if (isShown)
        {
            // Posts event 6 on the shared EventCenter each time the page becomes visible, but not
            // when it is hidden.
            EventCenter.getInstance().post(6);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The spinner is left running while a request is still in flight, so it only stops once
        // there is nothing left to wait for.
        if (!this.getPageList().isRefreshing() && !this.getPageList().isLoading())
        {
            this.stopRefreshing();
        }

    }

    @Override
    protected void updateList(boolean refresh)
    {
        // Newly loaded messages sit at the head of the page list, so they are inserted at the top.
        int newItemCount = this.getPageList().getCount() - this.loadedCount;

        for(int i = 0; i < newItemCount; ++i) {
            this.getAdapter().addItem(i, this.getPageList().getItems().get(i));
        }
        // The whole data set is invalidated even when no rows were added.
        this.getAdapter().notifyDataSetChanged();

        if (refresh)
        {
            // A refresh shows the end of the list, while a load of older messages scrolls up 100
            // pixels so the newly added rows at the top come into view.
            this.scrollToLastItem();
        }
        else
        {
            this.nudgeList();
        }

    }

    @Override
    public void onLoadError(boolean loadMore, Throwable throwable)
    {
        super.onLoadError(loadMore, throwable);
        this.stopRefreshing();
    }

    private void stopRefreshing()
    {
        if (this.refreshLayout != null)
        {
            this.refreshLayout.setRefreshing(false);
        }

    }

    private void nudgeList()
    {
        this.getRecyclerView().scrollBy(0, -100);
    }

    private void scrollToLastItem()
    {
        // On an empty adapter this asks for position -1.
        this.layoutManager.scrollToPosition(this.getAdapter().getItemCount() - 1);
    }
}
