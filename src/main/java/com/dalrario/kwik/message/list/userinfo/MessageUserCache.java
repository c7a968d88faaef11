/*
 * Singleton that resolves User records by id through three tiers: a synchronized in-memory map,
 * DiskCache entries keyed "user_info_cache" plus the id, and the profile API. loadUser tries the
 * tiers in that order and keeps the first user found. Users fetched from the network, whether
 * singly or in a batch, are written to both caches. refreshConversations prefetches users for
 * every conversation with one comma-joined request. The instance registers with the default
 * EventBus when it is constructed, and its two handlers set the blocked flag on users already in
 * memory and rewrite their disk entries.
 */
package com.dalrario.kwik.message.list.userinfo;

import com.dalrario.kwik.holder.LabelValue;
import com.dalrario.kwik.holder.TokenValue;
import com.dalrario.kwik.message.profile.ProfileApiProvider;
import com.dalrario.kwik.message.profile.UserProfileResponse;
import com.dalrario.kwik.model.User;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.DiskCache;
import com.kwai.imsdk.h;
import com.kwai.imsdk.n;
import com.kwai.imsdk.s;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MessageUserCache {
    /**
     * Created eagerly, so the EventBus registration happens once, when the class initializes.
     */
    private static final MessageUserCache instance = new MessageUserCache();

    /**
     * Synchronized because loadUser work runs on RxSchedulers.ioScheduler while the event handlers
     * below run on the main thread.
     */
    private Map<String, User> userCache = Collections.synchronizedMap(new HashMap<String, User>());

    public static MessageUserCache getInstance() {
        return instance;
    }

    private MessageUserCache() {
        // The singleton stays registered for as long as it lives, so it receives every LabelValue
        // and TokenValue posted to the default bus.
        EventBus.getDefault().register(this);
    }

    // Memory first, then disk, then network; the first user found is emitted.
    public Observable<User> loadUser(final String userId) {
        // concatArrayDelayError subscribes to a tier only after the previous one completes.
        // firstElement then disposes after the first user, so a memory or disk hit never reaches
        // the network. A tier's error is held until the later tiers have run. If no tier emits,
        // the result is that held error or an empty completion.
        return Observable.concatArrayDelayError(loadFromMemory(userId), loadFromDisk(userId), loadFromNetwork(userId))
                .subscribeOn(RxSchedulers.ioScheduler)
                .firstElement()
                .toObservable();
    }

    private Observable<User> loadFromDisk(final String userId) {
        return Observable.create(new ObservableOnSubscribe<User>() {
            @Override
            public void subscribe(ObservableEmitter<User> emitter) {
                // A hit emits without onComplete. This relies on loadUser taking only the first
                // element; a plain concat would never move on to the next tier.
                if (readDiskCache(userId) != null) {
                    emitter.onNext(readDiskCache(userId));
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    private Observable<User> loadFromNetwork(String userId) {
        return ProfileApiProvider.getApi().fetchUserProfiles(userId)
                .filter(new Predicate<ApiResponse<UserProfileResponse>>() {
                    @Override
                    public boolean test(ApiResponse<UserProfileResponse> profileListResponseApiResponse) {
                        // Drops responses whose body has no userViews, so an unknown id completes
                        // empty instead of failing at get(0) below.
                        return !CollectionUtils.isEmpty(profileListResponseApiResponse.body().userViews);
                    }
                })
                .map(new ResponseMapper<UserProfileResponse>())
                .map(new Function<UserProfileResponse, User>() {
                    @Override
                    public User apply(UserProfileResponse userProfileResponse) {
                        // Only the first profile is used; this path requests a single id.
                        return userProfileResponse.getItems().get(0);
                    }
                })
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(User user) {
                        // Caching in both tiers means the next loadUser for this id stops at
                        // memory.
                        writeDiskCache(user);
                        putMemoryCache(user);
                    }
                });
    }

    private Observable<User> loadFromMemory(final String userId) {
        return Observable.create(new ObservableOnSubscribe<User>() {
            @Override
            public void subscribe(ObservableEmitter<User> emitter) {
                // A missing entry completes empty so the concat moves on to the disk tier.
                if (userCache.get(userId) != null) {
                    emitter.onNext(userCache.get(userId));
                } else {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.ioScheduler);
    }

    public void refreshConversations() {
        requestConversations(new s<List<h>>() {
            @Override
            public void a(List<h> conversations) {
                // Prefetches users on success; the failure callback below does nothing.
                cacheConversationUsers(conversations);
            }

            @Override
            public void a(int code, String message) {

            }
        });
    }

    public void requestConversations(s<List<h>> callback) {
        n.a().a(0, callback);
    }

    public void cacheConversationUsers(List<h> conversations) {
        // A null or empty list returns without making an API call.
        if (CollectionUtils.isEmpty(conversations)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < conversations.size(); i++) {
            // Ids are kept in conversation order and are not de-duplicated.
            ids.add(conversations.get(i).a());
        }
        // One request covers every id; for example, ids a, b and c become "a,b,c".
        fetchUsers(joinIds(ids));
    }

    private String joinIds(List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            sb.append(ids.get(i));
            // Puts a comma only between items, never after the last one; ["x","y"] becomes "x,y".
            if (i != ids.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public void fetchUsers(String idString) {
        ProfileApiProvider.getApi().fetchUserProfiles(idString)
                .map(new ResponseMapper<UserProfileResponse>())
                .subscribe(new Consumer<UserProfileResponse>() {
                    @Override
                    public void accept(UserProfileResponse profileListResponse) {
                        if (!CollectionUtils.isEmpty(profileListResponse.userViews)) {
                            // Every returned user goes to disk and memory. The error consumer
                            // ignores failures, so a failed prefetch leaves both caches unchanged.
                            for (User user : profileListResponse.userViews) {
                                writeDiskCache(user);
                                putMemoryCache(user);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    private User readDiskCache(String userId) {
        return DiskCache.get(diskCacheKey(userId), User.class);
    }

    private void writeDiskCache(User user) {
        // Uses the same key function as readDiskCache, so a read for user.id finds this entry.
        DiskCache.put(diskCacheKey(user.id), user, User.class, -1);
    }

    private void putMemoryCache(User user) {
        userCache.put(user.id, user);
    }

    private String diskCacheKey(String userId) {
        // The prefix is followed directly by the id with no separator; id 42 gives
        // "user_info_cache42".
        return "user_info_cache" + userId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LabelValue labelValue) {
        // The event's text is used as the user id. Only users already in memory are updated, and
        // both tiers get blocked = false so a later disk hit agrees with memory.
        if (userCache.containsKey(labelValue.text)) {
            userCache.get(labelValue.text).blocked = false;
            User user = readDiskCache(labelValue.text);
            user.blocked = false;
            writeDiskCache(user);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenValue labelValue) {
        // Mirror of the LabelValue handler, but it sets blocked to true in memory and on disk.
        if (userCache.containsKey(labelValue.text)) {
            userCache.get(labelValue.text).blocked = true;
            User user = readDiskCache(labelValue.text);
            user.blocked = true;
            writeDiskCache(user);
        }
    }
}
