/*
 * Pairs one h object with the User loaded for it; MessageListPager builds these and
 * ConversationSorter orders them.
 */
package com.dalrario.kwik.message.list.pagelist;

import com.dalrario.kwik.model.User;
import com.kwai.imsdk.h;

import java.io.Serializable;

public class MessageListInfo implements Serializable {
    public h mKwaiConversation;
    public User mUser;

    public MessageListInfo(h kwaiConversation, User user) {
        this.mKwaiConversation = kwaiConversation;
        this.mUser = user;
    }
}
