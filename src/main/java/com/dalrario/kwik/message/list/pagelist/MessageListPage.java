package com.dalrario.kwik.message.list.pagelist;

import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class MessageListPage implements PagedResponse<MessageListInfo> {
    public List<MessageListInfo> items;

    @Override
    public List<MessageListInfo> getItems() {
        return items;
    }

    @Override
    public boolean hasMore() {
        // Always false: every conversation comes in the one page.
        return false;
    }
}
