/*
 * Sends follow and unfollow requests for a tag and keeps the TagItem's followed flag and an
 * EventBus event in step with the outcome. Each public entry point first checks login, and a
 * logged-out user gets a login prompt whose callback calls the same entry point again. Once logged
 * in, the flag is set to the target value before the request. A success posts a PublishParams
 * event. A failure flips the flag back, runs onFinish and posts the event. Both directions use the
 * followTag endpoint, told apart by its boolean argument.
 */
package com.dalrario.kwik.follow.tag.follow;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.holder.PublishParams;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Tag;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

public final class TagFollowController {
    // 关注某个 Tag
    public static void followTag(TagItem item, Runnable onFinish) {
        if (!Me.getInstance().isLoggedIn()) {
            LoginModuleBridge bridge = ModuleManager.get(LoginModuleBridge.class);
            bridge.login(AppContext.get(),
                    3,
                    ResourceUtils.getString(R.string.follow_tag_to_login),
                    data -> retryFollowAfterLogin(item, onFinish, data));
            return;
        }

        // 发送关注请求
        sendFollow(item, onFinish);
    }

    /**
     * The login result data is not read. The retry repeats the login check, so the request is sent
     * only once the user is logged in.
     */
    private static void retryFollowAfterLogin(TagItem item, Runnable onFinish, Intent data) {
        followTag(item, onFinish);
    }

    @SuppressLint("CheckResult")
    private static void sendFollow(TagItem item, Runnable onFinish) {
        // Set before the request, so a caller that redraws right after followTag already sees the
        // followed state.
        item.followed = true;
        Tag tag = item.tag;
        ApiClient.getService().followTag(tag.id, tag.type, true)
                .observeOn(RxSchedulers.MAIN)
                .subscribe((response) -> onFollowResponse(item, response),
                        (e) -> onFollowError(item, onFinish, e));
    }

    private static void onFollowResponse(TagItem item, ApiResponse response) {
        notifyTagChanged(item);
    }

    private static void onFollowError(TagItem item, Runnable onFinish, Throwable e) {
        toggleAndFinish(item, onFinish);
    }

    // 取消关注某个 Tag
    public static void unfollowTag(TagItem item, Runnable onFinish) {
        if (!Me.getInstance().isLoggedIn()) {
            LoginModuleBridge bridge = ModuleManager.get(LoginModuleBridge.class);
            bridge.login(AppContext.get(),
                    3,
                    ResourceUtils.getString(R.string.follow_tag_to_login),
                    data -> retryUnfollowAfterLogin(item, onFinish, data));
            return;
        }
        sendUnfollow(item, onFinish);
    }

    private static void retryUnfollowAfterLogin(TagItem item, Runnable onFinish, Intent data) {
        unfollowTag(item, onFinish);
    }

    @SuppressLint("CheckResult")
    private static void sendUnfollow(TagItem item, Runnable onFinish) {
        item.followed = false;
        Tag tag = item.tag;
        ApiClient.getService().followTag(tag.id, tag.type, false)
                .observeOn(RxSchedulers.MAIN)
                .subscribe((response) -> onUnfollowResponse(item, response),
                        (e) -> onUnfollowError(item, onFinish, e));
    }

    private static void onUnfollowResponse(TagItem item, ApiResponse response) {
        notifyTagChanged(item);
    }

    private static void onUnfollowError(TagItem item, Runnable onFinish, Throwable e) {
        toggleAndFinish(item, onFinish);
    }

    private static void notifyTagChanged(TagItem item) {
        postTagEvent(item);
    }

    private static void toggleAndFinish(TagItem item, Runnable onFinish) {
        // Reverts the flag set before the request: a failed follow turns true back into false, and
        // a failed unfollow turns false back into true.
        item.followed = !item.followed;
        if (onFinish != null) {
            onFinish.run();
        }
        postTagEvent(item);
    }

    private static void postTagEvent(TagItem item) {
        Tag tag = item.tag;
        // The event carries the tag's id, name, cover, photo count (0 when stats are missing) and
        // the current followed flag, so listeners see the state after any rollback.
        int count = tag.stats != null ? tag.stats.photoCount : 0;
        PublishParams event = new PublishParams(tag.id, tag.name, tag.coverUrl, count, item.followed);
        EventBus.getDefault().post(event);
    }
}
