/*
 * Wraps a list of strings built in code as a single-page PagedResponse; the list is stored as
 * given and returned as is, and hasMore is always false.
 */
package com.dalrario.kwik.model.response;

import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class StringListResponse implements PagedResponse<String> {
    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<String> getItems() {
        return items;
    }

    public StringListResponse(List<String> items) {
        this.items = items;
    }

    private final List<String> items;
}
