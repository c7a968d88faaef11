/*
 * Converts follow state between the two boolean flags on User and an integer status, and copies
 * users between the User, QUser and Me types. The integer codes are 0 for following, 1 for
 * requested and 2 for neither, and the same codes are used when reading from QUser or Me and when
 * writing to QUser.
 */
package com.dalrario.kwik.feed.util;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.util.CollectionUtils;

public final class UserConverter {
    public static void setFeedUserType(Feed feed, int userType) {
        applyUserType(feed.user, userType);
    }

    // 0: following, 1: follow requested, 2: not following
    private static void applyUserType(User user, int userType) {
        // Codes other than 0, 1 and 2 leave both flags as they were.
        switch (userType) {
            case 0:
                user.followPending = false;
                user.following = true;
                break;
            case 1:
                user.followPending = true;
                user.following = false;
                break;
            case 2:
                user.followPending = false;
                user.following = false;
                break;
        }
    }

    public static int getUserType(User user) {
        // Following wins over a pending request here, so a user with both flags set reports 0.
        if (user.following) {
            return 0;
        }

        if (user.followPending) {
            return 1;
        }

        return 2;
    }

    public static boolean isFeedUserActive(Feed feed) {
        return isUserActive(feed.user);
    }

    public static boolean isUserActive(User user) {
        // A pending request counts as active, and UserStatsPresenter uses this to choose between
        // +1 and -1 for the fan count.
        return user.following || user.followPending;
    }

    public static void copyUserType(User target, User source) {
        target.following = source.following;
        target.followPending = source.followPending;
    }

    public static String getUserNameOrEmpty(User user) {
        return user == null ? "" : user.name != null ? user.name : "";
    }

    public static User fromQUser(QUser quser) {
        User user = new User();

        user.id = quser.getUserId();
        user.name = quser.getName();
        applyUserType(user, quser.getFollowStatus());
        user.sex = quser.getSex();
        // Avatars arrive as an array and are stored as a list; toQUser turns the list back into an
        // array, or passes null when there is none.
        user.head = CollectionUtils.toList(quser.getAvatars());
        user.privacy = quser.getPrivacy();
        user.grade = quser.getGrade();

        return user;
    }

    public static QUser toQUser(User user) {
        CDNUrl[] headUrls = user.head != null ? user.head.toArray(new CDNUrl[user.head.size()]) : null;
        QUser quser = new QUser(user.id, user.name, user.sex, "", headUrls);
        // Pending is checked before following, so a user with both flags set is written as 1,
        // whereas getUserType gives 0.
        quser.setFollowStatus(user.followPending
                ? 1
                : user.following
                    ? 0
                    : 2);
        quser.setPrivacy(user.privacy);
        quser.setGrade(user.grade);
        return quser;
    }

    public static User fromMe(Me user) {
        User newUser = new User();
        newUser.id = user.getUserId();
        newUser.name = user.getName();
        newUser.sex = user.getSex();
        // Any status other than 0 or 1 leaves both flags false.
        newUser.followPending = user.getFollowStatus() == 1;
        newUser.following = user.getFollowStatus() == 0;
        newUser.head = CollectionUtils.toList(user.getAvatars());
        newUser.privacy = user.isPrivateUser();
        newUser.grade = user.getGrade();
        return newUser;
    }
}
