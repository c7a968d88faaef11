package com.dalrario.kwik.follow.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.util.TagFilter;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageListObserver;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A follow list of one user (the "extra_user_id" argument), from go/relation/fol: its rows have a
 * follow button, and the search bar's text filters the loaded users by name.
 */
public abstract class ListModel extends RecyclerFragment<QUser> implements SearchActionBar.SearchTextListener {
    private final List<PageListObserver> observers = new ArrayList<>();
    private final TagFilter<QUser> filter = new TagFilter<QUser>() {
        @Override
        protected boolean matches(QUser user, String searchText) {
            return StringUtils.normalize(user.getName()).contains(StringUtils.normalize(searchText));
        }
    };
    private final int titleRes;
    private final int followType;
    private String searchText;

    /** followType: go/relation/fol's ftype, 1 for the users followed, 2 for the followers. */
    protected ListModel(int titleRes, int followType) {
        this.titleRes = titleRes;
        this.followType = followType;
    }

    protected static <T extends ListModel> T withArguments(T model, Bundle args) {
        model.setArguments(args);
        return model;
    }

    /** The screen's title. */
    public String getTitle() {
        return ResourceUtils.getString(titleRes);
    }

    /** The observer hears the list's loads, also when added before the list is made. */
    public void addPageListObserver(PageListObserver observer) {
        if (getPageList() != null) {
            getPageList().addPageListObserver(observer);
        } else {
            observers.add(observer);
        }
    }

    @Override
    protected PageList<?, QUser> createPageList() {
        UserListLoader list = new UserListLoader(getArguments().getString("extra_user_id"), followType);
        for (PageListObserver observer : observers) {
            list.addPageListObserver(observer);
        }
        return list;
    }

    @Override
    protected RecyclerAdapter<QUser> createAdapter() {
        return new RecyclerAdapter<QUser>() {
            @Override
            protected View onCreateItemView(ViewGroup parent, int viewType) {
                return ViewUtils.inflate(parent, R.layout.item_follow);
            }

            @Override
            protected RecyclerPresenter<QUser> createPresenter(int viewType) {
                return new UserItemPresenter();
            }
        };
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
        super.onFinishLoading(firstPage, fromCache);
        if (!TextUtils.isEmpty(searchText)) {
            filter.apply(this, searchText);
        }
    }

    /** A refresh while searching keeps the filter: onFinishLoading applies it again. */
    @Override
    public void onSearchStart() {
    }

    @Override
    public void onSearchEnd() {
    }

    @Override
    public void onSearchTextChanged(String text) {
        searchText = text;
        filter.apply(this, text);
    }
}
