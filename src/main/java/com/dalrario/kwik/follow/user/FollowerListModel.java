package com.dalrario.kwik.follow.user;

import android.os.Bundle;

import com.dalrario.kwik.follow.R;

/** The users who follow the user of the "extra_user_id" argument. */
public class FollowerListModel extends ListModel {
    public FollowerListModel() {
        super(R.string.followers, 2);
    }

    public static FollowerListModel newInstance(Bundle args) {
        return withArguments(new FollowerListModel(), args);
    }
}
