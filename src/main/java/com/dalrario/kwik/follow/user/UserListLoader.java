package com.dalrario.kwik.follow.user;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.api.FollowApiProvider;
import com.dalrario.kwik.model.response.UserListResponse;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

/**
 * The pages of a follow list (go/relation/fol): the users userId follows or its followers, as
 * followType says. Each next page is asked for with its number and the last page's pcursor and
 * latest insert time.
 */
public class UserListLoader extends BasePageList<UserListResponse, QUser> {
    private final String userId;
    private final int followType;
    private int page;

    public UserListLoader(String userId, int followType) {
        this.userId = userId;
        this.followType = followType;
    }

    @Override
    protected Observable<UserListResponse> createRequest() {
        UserListResponse last = isFirstPage() ? null : getLastResponse();
        int next = last == null ? 1 : page + 1;
        return FollowApiProvider.getService()
                .fetchFollowList(userId, followType, next, last == null ? null : last.pcursor,
                        last == null ? null : last.latestInsertTime)
                .map(new ResponseMapper<>())
                .doOnNext(response -> page = next);
    }
}
