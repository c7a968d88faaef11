package com.dalrario.kwik.mvedit.essay.edit.model;

import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

/** The essay texts being edited, as the one page of the essay editor's list. */
public class EssayListModel implements PagedResponse<MVEssayItem> {
    private final List<MVEssayItem> items;

    public EssayListModel(List<MVEssayItem> items) {
        this.items = items;
    }

    @Override
    public List<MVEssayItem> getItems() {
        return items;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
