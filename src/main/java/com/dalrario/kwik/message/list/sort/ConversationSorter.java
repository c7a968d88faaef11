/*
 * Sorts MessageListInfo entries in place by the long returned from each entry's h f(), largest
 * first, and returns the same list object.
 */
package com.dalrario.kwik.message.list.sort;

import com.dalrario.kwik.message.list.pagelist.MessageListInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ConversationSorter {
    public static List<MessageListInfo> sortByLatest(List<MessageListInfo> conversations) {
        Collections.sort(conversations, new Comparator<MessageListInfo>() {
            @Override
            public int compare(MessageListInfo o1, MessageListInfo o2) {
                // The arguments are swapped (o2 before o1), which gives descending order. For
                // values 5 and 9, the entry with 9 comes first.
                return Long.compare(o2.mKwaiConversation.f(), o1.mKwaiConversation.f());
            }
        });
        return conversations;
    }
}
