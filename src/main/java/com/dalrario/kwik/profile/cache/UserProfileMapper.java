package com.dalrario.kwik.profile.cache;

import android.text.TextUtils;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Me;

public final class UserProfileMapper {
    /**
     * Does nothing when either argument is null.
     */
    public static void copyProfileToUser(UserProfile profile, QUser user) {
        if (profile != null && user != null) {
            user.setBlocked(profile.blocked);
            user.setCanSendMessage(profile.canSendMessage);
            user.setFollowReason(profile.followReason);
            // Following takes precedence over a pending request. Follow type is 0 for following, 1
            // for requested and 2 for neither.
            if (profile.following) {
                user.setFollowType(0);
            } else if (profile.followRequesting) {
                user.setFollowType(1);
            } else {
                user.setFollowType(2);
            }

            user.setKwaikoin(profile.kwaikoin);
            if (profile.profile != null) {
                // A user counts as having a city when one is set or the city is public.
                user.setHasCity(!TextUtils.isEmpty(profile.profile.city) || profile.profile.cityPublic);
                user.setNickname(profile.profile.nickname);
                user.setHomeTown(profile.profile.homeTown);
                user.setSex(profile.profile.sex);
                // When profile.profile is present, its cdnUrls and avatarUrls lists must be
                // non-null.
                user.setCdnUrls(profile.profile.cdnUrls.toArray(new CDNUrl[profile.profile.cdnUrls.size()]));
                user.setPrivacy(profile.profile.privacy);
                user.setId(profile.profile.id);
                user.setHead(profile.profile.head);
                user.setStatus(profile.profile.status);
                user.setAvatarUrls((CDNUrl[]) profile.profile.avatarUrls.toArray(new CDNUrl[profile.profile.avatarUrls.size()]));
                user.setFollowerCount(profile.profile.followerCount);
                user.setSign(profile.profile.sign);
            }

            // Disabled flags are stored inverted as allow flags. Sections that are null leave the
            // user's earlier values unchanged.
            if (profile.settingOption != null) {
                user.setAllowPrivate(profile.settingOption.allowPrivate);
                user.setAllowMessage(!profile.settingOption.messageDisabled);
                user.setAllowComment(!profile.settingOption.commentDisabled);
                user.setAllowSave(!profile.settingOption.saveDisabled);
                user.setHidden(profile.settingOption.hidden);
            }

            if (profile.ownerCount != null) {
                user.setLikeCount(profile.ownerCount.likeCount);
                user.setSharedCount(profile.ownerCount.sharedCount);
                user.setPhotoCount(profile.ownerCount.photoCount);
                user.setVideoCount(profile.ownerCount.videoCount);
                user.setFanCount(profile.ownerCount.fanCount);
                user.setFollowingCount(profile.ownerCount.followingCount);
            }


            // Me is committed once, after every field has been copied.
            if (user instanceof Me) {
                ((Me) user).commit();
            }

        }
    }
}
