package com.dalrario.kwik.profile;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.profile.MyProfileFragmentBase;
import com.dalrario.kwik.module.impl.profile.ProfileFragmentBase;
import com.dalrario.kwik.profile.download.MyDownLoadActivity;
import com.dalrario.kwik.profile.myprofile.MyProfileFragment;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.kwik.profile.guest.GuestProfileFragment;

public class ProfileModuleBridgeImpl implements ProfileModuleBridge {
    @Override
    public MyProfileFragmentBase createMyProfileFragment() {
        return MyProfileFragment.newInstance();
    }

    @Override
    public ProfileFragmentBase createProfileFragment() {
        return GuestProfileFragment.newInstance();
    }

    @Override
    public Intent buildProfileIntent(QUser qUser, String source) {
        // Built on the application context, not an activity, and no task flags are added here.
        Intent intent = new Intent(AppContext.get(), GuestProfileActivity.class);
        // The extra keys "key_user" and "key_source" must match what GuestProfileActivity reads.
        // source is stored as given, null included.
        intent.putExtra("key_user", qUser);
        intent.putExtra("key_source", source);
        return intent;
    }

    @Override
    public Intent buildMyDownLoadIntent() {
        return new Intent(AppContext.get(), MyDownLoadActivity.class);
    }

    @Override
    public boolean isAvailable() {
        // Always true, so callers never see this module as unavailable.
        return true;
    }
}
