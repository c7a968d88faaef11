/*
 * Shows one user list (followers or followings) under a search bar. onViewCreated creates the list
 * model, adds it as a child fragment and wires it to the search bar as the search listener. A
 * page-list observer then shows or hides the bar's right view after each load. The content package
 * that identifies the viewed user is built once, on first request, from the arguments.
 */
package com.dalrario.kwik.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.follow.user.FollowerListModel;
import com.dalrario.kwik.follow.user.FollowingListModel;
import com.dalrario.kwik.follow.user.ListModel;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageListObserver;
import com.dalrario.util.ViewUtils;
import com.kuaishou.proto.log.client.event.content.model.ContentPackage;
import com.kuaishou.proto.log.client.event.content.model.UserPackage;

public class FollowerFragment extends BaseFragment {
    private ContentPackage pageRequest;
    private SearchActionBar searchBar;

    public static FollowerFragment newInstance() {
        return new FollowerFragment();
    }

    @Override
    public int getContentType() {
        return 4;
    }

    @Override
    public int getPageId() {
        return 86;
    }

    @Override
    public String getPageUrl() {
        return "ks://profile/follower";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflate(container, R.layout.fragment_follow_single);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model does two jobs. It is the child fragment placed in the container, and it is the
        // search bar's text listener, so typed text filters this same list.
        final ListModel model = createContentFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.follow_container, model).commit();
        this.searchBar = (SearchActionBar) view.findViewById(R.id.title_root);
        this.searchBar.setTitle(model.getTitle());
        this.searchBar.setSearchTextListener(model);
        // The right view keeps its space but stays hidden until a load finishes.
        this.searchBar.getRightView().setVisibility(View.INVISIBLE);
        // The observer runs after every load, not just the first. So the right view is
        // re-evaluated whenever the list's emptiness changes.
        model.addPageListObserver(new PageListObserver() {
            @Override
            public void onFinishLoading(boolean preembty, boolean empty) {
                PageListObserver.super.onFinishLoading(preembty, empty);
                PageList page = model.getPageList();
                if (page != null) {
                    // 4 and 0 are View.INVISIBLE and View.VISIBLE. An empty page hides the right
                    // view but keeps its space; a page with items shows it.
                    FollowerFragment.this.searchBar.getRightView().setVisibility(page.isEmpty() ? 4 : 0);
                }
            }
        });
    }

    @Override
    public ContentPackage getContentPackage() {
        // The package is built lazily and cached. Later calls return the same object until the
        // fragment is recreated.
        if (this.pageRequest == null) {
            this.pageRequest = createRequest();
        }
        return this.pageRequest;
    }

    private ListModel createContentFragment() {
        // A missing extra reads as false, so the follower list is the default.
        if (getArguments().getBoolean("extra_is_following")) {
            return FollowingListModel.newInstance(getArguments());
        }
        return FollowerListModel.newInstance(getArguments());
    }

    private ContentPackage createRequest() {
        UserPackage userRequest = new UserPackage();
        // The user id comes from the arguments, which FollowActivity filled from the URI's first
        // path segment.
        userRequest.id = getArguments().getString("extra_user_id");
        ContentPackage request = new ContentPackage();
        request.user = userRequest;
        return request;
    }
}
