package com.dalrario.kwik.message.list.pagelist;

import com.dalrario.kwik.model.response.page.PagedResponse;

import java.util.List;

public class MessageListPage implements PagedResponse<MessageListInfo> {
    public List<MessageListInfo> items;

    @Override
    public List<MessageListInfo> getItems() {
        return items;
    }

    @Override
    public boolean hasMore() {
        // Always true; a page never reports that it is the last.
        return true;
    }
}
