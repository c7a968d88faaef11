package com.dalrario.kwik.follow.user;

import android.os.Bundle;

import com.dalrario.kwik.follow.R;

/** The users whom the user of the "extra_user_id" argument follows. */
public class FollowingListModel extends ListModel {
    public FollowingListModel() {
        super(R.string.following, 1);
    }

    public static FollowingListModel newInstance(Bundle args) {
        return withArguments(new FollowingListModel(), args);
    }
}
