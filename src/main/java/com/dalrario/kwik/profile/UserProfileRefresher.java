package com.dalrario.kwik.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

public class UserProfileRefresher extends InitModule {
    /**
     * Login is checked again because the response arrives later on the main thread, and fetches
     * started from onForeground are not gated by login.
     */
    private static void applyProfile(UserProfileResponse userProfileResponse) {
        if (Me.getInstance().isLoggedIn()) {
            UserProfile userProfile = userProfileResponse.userProfile;
            // Counts as having a city if cityCode is non-empty or the server's hasCity flag is
            // set.
            Me.getInstance().setHasCity(!TextUtils.isEmpty(userProfile.cityCode) || userProfile.profile.hasCity);
            Me.getInstance().setBlocked(userProfile.blocked);
            Me.getInstance().setAllowMsg(userProfile.canSendMessage);
            Me.getInstance().setMessagePrivacyValue(userProfile.settingOption.messagePrivacy);
            Me.getInstance().setPrivateUser(userProfile.settingOption.privacyUser);
            Me.getInstance().setAllowMsg(!userProfile.settingOption.messageDeny);
            Me.getInstance().setAllowComment(!userProfile.settingOption.commentDeny);
            Me.getInstance().setAllowSave(!userProfile.settingOption.downloadDeny);
            Me.getInstance().setOwnerCount(userProfile.ownerCount);
            Me.getInstance().setFollowReason(userProfile.followReason);
            // Following wins over followRequesting. A user who is following maps to 0, a pending
            // request to 1, and anything else to 2.
            if (userProfile.following) {
                Me.getInstance().setFollowStatus(0);
            } else if (userProfile.followRequesting) {
                Me.getInstance().setFollowStatus(1);
            } else {
                Me.getInstance().setFollowStatus(2);
            }
            Me.getInstance().setOwnerCountB(userProfile.ownerCount.secondCount);
            Me.getInstance().setOwnerCountF(userProfile.ownerCount.sixthCount);
            // coverUrls and headUrls must be non-null. An empty list gives an empty array.
            Me.getInstance().setBackgroundUrls(userProfile.profile.coverUrls.toArray(new CDNUrl[userProfile.profile.coverUrls.size()]));
            Me.getInstance().setName(userProfile.profile.userName);
            Me.getInstance().setSex(userProfile.profile.sex);
            Me.getInstance().setAvatar(userProfile.profile.avatarUrl);
            Me.getInstance().setAvatarUrls(userProfile.profile.headUrls.toArray(new CDNUrl[userProfile.profile.headUrls.size()]));
            Me.getInstance().setKwaiId(userProfile.profile.kwaiId);
            Me.getInstance().setIdValue(userProfile.profile.userId);
            // Called once, after every setter above.
            Me.getInstance().commit();
        }
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        super.onFirstActivityCreated(activity);
        // Deferred until ready. Only a logged-in user triggers a fetch at startup.
        postTask(() -> refreshIfLoggedIn());
    }

    private void refreshIfLoggedIn() {
        if (Me.getInstance().isLoggedIn()) {
            fetchUserProfile();
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        fetchUserProfile();
    }

    @SuppressLint({"CheckResult"})
    void fetchUserProfile() {
        // The result is not kept, hence the CheckResult suppression. Success is applied on the
        // main thread, and errors go to ErrorConsumer, leaving Me unchanged.
        ApiClient.getService().fetchUserProfile(Me.getInstance().getUserId(), Me.getInstance().getServiceToken()).map(new ResponseMapper<>()).observeOn(RxSchedulers.MAIN).subscribe(response -> applyProfile(response), new ErrorConsumer());
    }
}
