/*
 * Extends the recycler exposure tracker to work out, on each pass, how far into the list items
 * have been seen, and hands only newly reached items to the reporter. trackVisibleItems stops
 * early when the layout manager, visible children, last visible position or adapter is missing.
 * Otherwise it asks findExposedIndex for the furthest exposed index, reports the items between the
 * last reported index and that one, and then advances the stored index.
 */
package com.dalrario.kwik.search.tracking;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.log.exposure.ExposureUtils;
import com.dalrario.kwik.log.exposure.RecyclerExposureTracker;

import java.util.ArrayList;
import java.util.List;

public class ExposureTracker<T> extends RecyclerExposureTracker<T> {

    @Override
    protected void trackVisibleItems(RecyclerView view) {
        // Only a LinearLayoutManager is supported; any other manager type fails this cast.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int vCount = layoutManager.getChildCount();

        if (vCount == 0) {
            return;
        }

        int pos = layoutManager.findLastVisibleItemPosition();

        if (pos < 0) {
            return;
        }

        RecyclerAdapter adapter = ExposureUtils.findRecyclerAdapter(view.getAdapter());
        if (adapter == null) {
            return;
        }

        final List<T> items = adapter.getItems();
        int exposedIndex = findExposedIndex(view, vCount, pos, adapter, items);
        // Only forward progress is reported, so scrolling back never resends items: with
        // lastExposedIndex 2 and exposedIndex 5, items 3 to 5 go out with start 3.
        if (itemReporter != null && lastExposedIndex < exposedIndex) {
            ArrayList<T> exposedItems = new ArrayList<>();
            for (int index = lastExposedIndex + 1; index <= exposedIndex; index++) {
                exposedItems.add(items.get(index));
            }
            itemReporter.reportItems(exposedItems, lastExposedIndex + 1, isScrolling);
            lastExposedIndex = exposedIndex;
        }
    }

    // 列表宽度减去最后一个可见子项的宽度不小于其宽度的 2/3 时，才把该项计为已曝光。
    private int findExposedIndex(RecyclerView view, int vCount, int pos, RecyclerAdapter adapter,
                                 List<T> items) {
        int exposedIndex;
        if (pos >= adapter.getItemCount()) {
            exposedIndex = adapter.getItemCount() - 1;
        } else {
            T exposedItem = (T) adapter.getItem(pos);
            View lastView = view.getChildAt(vCount - 1);

            // With a list width of 1080 and a 300-wide last child, 780 ≥ 200 counts the child as
            // exposed; with a width of 400, 100 < 200 drops back one index.
            if (view.getMeasuredWidth() - lastView.getWidth() >= lastView.getMeasuredWidth() * 2f / 3) {
                // indexOf finds the first equal item, so duplicates resolve to their earliest
                // index.
                exposedIndex = items.indexOf(exposedItem);
            } else {
                exposedIndex = items.indexOf(exposedItem) - 1;
            }
        }
        return exposedIndex;
    }
}
