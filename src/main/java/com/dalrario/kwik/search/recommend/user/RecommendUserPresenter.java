/*
 * Shows a horizontal list of recommended users from a user page response. Each bind detaches the
 * previous PymkLogger and attaches a new one built from the response's prsid. That logger goes
 * into a fresh PymkUserAdapter filled with the response's users. Views are found and laid out once
 * in onCreate. onDestroy detaches the logger, releases the adapter and clears it from the list.
 */
package com.dalrario.kwik.search.recommend.user;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.model.response.UserPageResponse;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.list.PymkDataProvider;
import com.dalrario.kwik.pymk.list.PymkItemDecoration;
import com.dalrario.kwik.pymk.list.PymkUserAdapter;
import com.dalrario.kwik.search.R;
import com.dalrario.util.DimenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendUserPresenter extends RecyclerPresenter<UserPageResponse> {
    private RecyclerView userList;
    /**
     * Replaced on every bind; the old instance is detached first so only one stays attached to the
     * fragment and list.
     */
    private PymkLogger pymkAdapter;
    private PymkItemDecoration itemDecoration;

    public RecommendUserPresenter() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.setupViews();
    }

    @Override
    protected void onBind(UserPageResponse response, RecyclerFragmentHost host) {
        super.onBind(response, host);
        if (this.pymkAdapter != null) {
            this.pymkAdapter.detach((RecyclerFragment)this.getFragment(), this.userList);
        }
        this.pymkAdapter = new PymkLogger(1, response.prsid, new PymkDataProvider<>());
        this.pymkAdapter.attach((RecyclerFragment)this.getFragment(), this.userList);
        this.bindUsers(response);
    }

    @Override
    protected void onDestroy() {
        this.pymkAdapter.detach((RecyclerFragment)this.getFragment(), this.userList);
        if (this.userList.getAdapter() instanceof RecyclerAdapter) {
            ((RecyclerAdapter)this.userList.getAdapter()).onRelease();
        }

        // Clearing the adapter unhooks the list from the last bound users before the presenter
        // goes away.
        this.userList.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Copies each entry's user into a plain list, skipping null entries and entries without a
     * user. For example, three entries where one is null and one has no user give one user. A new
     * adapter is built on every bind rather than updated in place.
     */
    private void bindUsers(UserPageResponse response) {
        List<UserWorks> dataList = response.getItems();
        List users = new ArrayList<>();
        Iterator iterator = dataList.iterator();

        while(iterator.hasNext()) {
            UserWorks info = (UserWorks)iterator.next();
            if (info != null && info.user != null) {
                users.add(info.user);
            }
        }

        PymkUserAdapter pymkUserAdapter = new PymkUserAdapter(3, response.prsid, this.pymkAdapter);
        pymkUserAdapter.setUsers(users);
        this.userList.setAdapter(pymkUserAdapter);
    }

    private void setupViews() {
        this.userList = (RecyclerView)this.findViewById(R.id.list_recommend_user);
        // A 4dp spacing, converted to pixels, is shared by the list's decoration.
        this.itemDecoration = new PymkItemDecoration(DimenUtils.dpToPx(4.0F));
        this.userList.addItemDecoration(this.itemDecoration);
        LinearLayoutManager lm = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        this.userList.setItemAnimator(itemAnimator);
        this.userList.setLayoutManager(lm);
    }
}
