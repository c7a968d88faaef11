/*
 * Logs an exposure click event for each reported search item that has a name. The wrapped recycler
 * exposure tracker is handed to the superclass.
 */
package com.dalrario.kwik.search.tracking;

import android.text.TextUtils;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.log.exposure.ExposureReporter;
import com.dalrario.kwik.log.exposure.RecyclerExposureTracker;
import com.dalrario.kwik.model.ActionItem;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public class SearchExposureTracker extends ExposureReporter<ActionItem> {
    public SearchExposureTracker(RecyclerExposureTracker<ActionItem> wrapped) {
        super(wrapped);
    }

    @Override
    public void reportItems(List<ActionItem> items, int start, boolean isScrolling) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // The index is bumped before each item, so logged positions are one-based relative to
        // start: start 3 gives 4, 5 and 6. Skipped null or unnamed items still use up a number.
        int index = start;
        for (ActionItem item : items) {
            ++index;
            if (item != null && !TextUtils.isEmpty(item.name)) {
                ClickLogBuilder.click()
                        .setPage(SearchLogger.PAGE)
                        .setAction(851)
                        .name(item.name)
                        .setIndex(index)
                        .type(16)
                        .setValue(1.0d).log();
            }
        }
    }
}
