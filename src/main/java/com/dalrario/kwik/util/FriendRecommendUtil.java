/*
 * Builds the friend-recommendation entries shown as ViewItems. getContactItems derives entry type
 * codes from the contacts permission and the reminder prefs, and getRecommendItems picks a fixed
 * code list based on AppConfig.enableExtended. buildItems then turns the codes into items: code 1
 * adds nothing there, and code 2 adds the Facebook entry unless AppConfig.hideFacebook is set.
 * When the Facebook item is clicked, it logs the click, runs Facebook login through the login
 * bridge, and then opens the friends page for a result.
 */
package com.dalrario.kwik.util;

import android.view.View;

import com.d.prefs.AppPrefs;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.log.client.click.ClickLogBuilder;
import com.dalrario.kwik.model.ViewItem;
import com.dalrario.kwik.module.impl.ModuleGate;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.platformfriends.PlatformFriendsModuleBridge;
import com.kuaishou.proto.log.client.event.model.ClientEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FriendRecommendUtil {

    public static List<ViewItem> getContactItems() {
        return buildItems(collectPendingTypes());
    }

    public static List<ViewItem> getRecommendItems() {
        // With enableExtended the list is [1, 2], which can produce the Facebook item; otherwise
        // it is [1], which produces no item in buildItems.
        if (AppConfig.enableExtended) {
            return buildItems(defaultTypes());
        }
        return buildItems(fallbackTypes());
    }

    /**
     * Reports a click log of type 1 whose element detail carries elementId as its name.
     */
    private static void reportClick(View itemView, String elementId) {
        ClientEvents.ElementInfo detail = new ClientEvents.ElementInfo();
        detail.type = 1;
        detail.name = elementId;
        ClickLogBuilder.builder().setType(1).setDetail(detail).report();
    }

    private static ViewItem buildFacebookItem() {
        // A positive saved count formats friends_num with that count, for example 12. A count of
        // zero or below falls back to follow_people_you_know.
        int friendCount = AppPrefs.getFriendCount();
        String subtitle = friendCount > 0
                ? ResourceUtils.getString(R.string.friends_num, Integer.valueOf(friendCount))
                : ResourceUtils.getString(R.string.follow_people_you_know);
        return new ViewItem(
                R.string.facebook_friends,
                R.drawable.ic_social_facebook_normal,
                R.color.platform_facebook_kwik_color,
                subtitle,
                ResourceUtils.getString(R.string.see_more)) {
            @Override
            public void bindView(View itemView) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                // The activity is looked up at click time, not when the item is built. With no
                // current activity the click does nothing, not even logging.
                BaseActivity activity = AppContext.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                reportClick(itemView, "search_recommend_facebook");
                // The friends page is opened from the Runnable handed to loginWithFacebook, so
                // when it runs is up to the login bridge. Request code 768 identifies the result.
                ModuleManager.get(LoginModuleBridge.class).loginWithFacebook(new Runnable() {
                    @Override
                    public void run() {
                        // 768 is the request code of the Facebook friends page
                        activity.startActivityForResult(
                                ModuleManager.get(PlatformFriendsModuleBridge.class).buildFacebookFriendsIntent(),
                                768);
                    }
                });
                    }
                });
            }
        };
    }

    /**
     * The order of the input codes sets the order of the items, and unknown codes are skipped.
     */
    private static List<ViewItem> buildItems(List<Integer> types) {
        List<ViewItem> items = new ArrayList<>();
        for (int type : types) {
            switch (type) {
                case 1:
                    break;
                case 2:
                    if (!AppConfig.hideFacebook) {
                        items.add(buildFacebookItem());
                    }
                    break;
            }
        }
        return items;
    }

    private static List<Integer> defaultTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(1);
        types.add(2);
        return types;
    }

    private static List<Integer> fallbackTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(1);
        return types;
    }

    private static List<Integer> collectPendingTypes() {
        // Without a current activity the permission cannot be checked, so an immutable empty list
        // is returned.
        BaseActivity activity = AppContext.getCurrentActivity();
        if (activity == null) {
            return Collections.emptyList();
        }
        List<Integer> types = new ArrayList<>();
        // Offer the contacts entry while the permission is missing, fewer than two reminders
        // were shown and the last one is older than a week
        if (ModuleGate.isEnabled(activity) && !PermissionUtil.hasPermission(activity, "android.permission.READ_CONTACTS")
                && AppPrefs.getReminderCount() < 2
                && (AppPrefs.getLastReminderTime() == 0L || System.currentTimeMillis() - AppPrefs.getLastReminderTime() > 7L * 24 * 3600 * 1000)) {
            // For example, a reminder count of 1 with the last reminder 8 days ago qualifies. A
            // count of 2, or a last reminder 3 days ago, does not. A stored time of 0 counts as
            // never shown.
            types.add(1);
        }
        return types;
    }
}
