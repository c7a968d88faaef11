/*
 * Builds the message list as one page. createRequest calls n.a().a(0, callback) for a list of h
 * objects and emits each one separately. It resolves each one's User through
 * MessageUserCache.loadUser, using the string from its a(), and wraps each pair in a
 * MessageListInfo. It then collects every result, sorts the list with
 * ConversationSorter.sortByLatest and emits it as a single MessageListPage. A failure callback
 * becomes an onError carrying only the message text.
 */
package com.dalrario.kwik.message.list.pagelist;

import com.dalrario.kwik.message.list.sort.ConversationSorter;
import com.dalrario.kwik.message.list.userinfo.MessageUserCache;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.network.page.BasePageList;
import com.kwai.imsdk.h;
import com.kwai.imsdk.n;
import com.kwai.imsdk.s;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class MessageListPager extends BasePageList<MessageListPage, MessageListInfo> {

    @Override
    protected Observable<MessageListPage> createRequest() {
        // Bridges the callback API into an Observable so each h can go through its own user lookup
        // below.
        return Observable.create(new ObservableOnSubscribe<h>() {
            @Override
            public void subscribe(final ObservableEmitter<h> emitter) {
                requestConversations(new s<List<h>>() {
                    @Override
                    public void a(List<h> conversations) {
                        for (h conversation : conversations) {
                            emitter.onNext(conversation);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void a(int code, String message) {
                        // The numeric code is dropped; only the message string survives in the
                        // Throwable.
                        emitter.onError(new Throwable(message));
                    }
                });
            }
        })
                .flatMap(new Function<h, ObservableSource<MessageListInfo>>() {
                    @Override
                    public ObservableSource<MessageListInfo> apply(final h conversation) {
                        // If no tier finds a user, loadUser completes empty and this h is left out
                        // of the page. If loadUser errors, flatMap fails the whole request.
                        return MessageUserCache.getInstance().loadUser(conversation.a())
                                .map(new Function<User, MessageListInfo>() {
                                    @Override
                                    public MessageListInfo apply(User user) {
                                        return new MessageListInfo(conversation, user);
                                    }
                                });
                    }
                })
                .toList()
                .flatMapObservable(new Function<List<MessageListInfo>, ObservableSource<MessageListPage>>() {
                    @Override
                    public ObservableSource<MessageListPage> apply(List<MessageListInfo> conversations) {
                        // toList waits for every lookup to finish. With zero h objects it yields
                        // an empty list, so the page is built with no items.
                        MessageListPage messageListPage = new MessageListPage();
                        // flatMap merges results in the order the lookups complete, so this sort
                        // alone sets the final order.
                        messageListPage.items = ConversationSorter.sortByLatest(conversations);
                        return Observable.just(messageListPage);
                    }
                });
    }

    /**
     * Same call and argument as MessageUserCache.requestConversations.
     */
    public void requestConversations(s<List<h>> callback) {
        n.a().a(0, callback);
    }

    /**
     * Returns false for every page, including one whose items list is empty.
     */
    protected boolean isEmptyPage(MessageListPage page) {
        return false;
    }
}
