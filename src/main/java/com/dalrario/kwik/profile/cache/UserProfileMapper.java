/*
 * Copies a user profile onto a QUser. Blocks later in the method overwrite values set earlier: the
 * settingOption block replaces privacy and the message permission, and the ownerCount block
 * replaces ownerCountA. A Me instance is committed once every field is set.
 */
package com.dalrario.kwik.profile.cache;

import android.text.TextUtils;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Me;

public final class UserProfileMapper {
    public static void copyProfileToUser(UserProfile profile, QUser user) {
        // If either argument is null, nothing is copied.
        if (profile != null && user != null) {
            user.setBlocked(profile.blocked);
            user.setAllowMsgValue(profile.canSendMessage);
            user.setFollowReason(profile.followReason);
            // following takes precedence over followRequesting. Following maps to 0, a pending
            // request to 1, and anything else to 2.
            if (profile.following) {
                user.setFollowStatus(0);
            } else if (profile.followRequesting) {
                user.setFollowStatus(1);
            } else {
                user.setFollowStatus(2);
            }

            user.setKwaikoin(profile.kwaikoin);
            if (profile.profile != null) {
                // The user has a city if the top-level cityCode is non-empty or the nested profile
                // says so.
                user.setHasCity(!TextUtils.isEmpty(profile.cityCode) || profile.profile.hasCity);
                user.setNameValue(profile.profile.userName);
                user.setHomeTown(profile.profile.homeTown);
                user.setSexValue(profile.profile.sex);
                // When profile.profile is present, its coverUrls and headUrls lists must be
                // non-null.
                user.setBackgroundUrls(profile.profile.coverUrls.toArray(new CDNUrl[profile.profile.coverUrls.size()]));
                user.setPrivacy(profile.profile.privacy);
                user.setIdValue(profile.profile.userId);
                user.setAvatarValue(profile.profile.avatarUrl);
                user.setUserState(profile.profile.status);
                user.setAvatarUrls(profile.profile.headUrls.toArray(new CDNUrl[profile.profile.headUrls.size()]));
                user.setOwnerCountA(profile.profile.followerCount);
                user.setSignature(profile.profile.signature);
            }

            // These values replace the privacy set from profile.profile and the canSendMessage
            // value set above. Each deny flag is inverted into an allow value.
            if (profile.settingOption != null) {
                user.setPrivacy(profile.settingOption.privacyUser);
                user.setAllowMsgValue(!profile.settingOption.messageDeny);
                user.setAllowCommentValue(!profile.settingOption.commentDeny);
                user.setAllowSaveValue(!profile.settingOption.downloadDeny);
                user.setHidden(profile.settingOption.hidden);
            }

            if (profile.ownerCount != null) {
                user.setOwnerCountD(profile.ownerCount.fourthCount);
                user.setSharedCount(profile.ownerCount.sharedCount);
                user.setOwnerCountB(profile.ownerCount.secondCount);
                user.setVideoCount(profile.ownerCount.videoCount);
                // firstCount replaces the followerCount written into ownerCountA above whenever
                // ownerCount is present.
                user.setOwnerCountA(profile.ownerCount.firstCount);
                user.setOwnerCountC(profile.ownerCount.thirdCount);
            }


            // Only the Me instance is committed, and commit runs after all setters so that it sees
            // every copied value.
            if (user instanceof Me) {
                ((Me) user).commit();
            }

        }
    }
}
