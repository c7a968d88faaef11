/*
 * Works out which tabs of a PagerSlidingTabStrip are on screen from its horizontal scroll. The
 * constructor snapshots the child views of the strip's first child, cast to LinearLayout, so tabs
 * added later are not seen. computeVisiblePosition finds the first tab starting at or past the
 * scroll offset, then asks findLastVisibleIndex for the last tab that fits.
 */
package com.dalrario.kwik.homepage.feed.tabs;

import android.view.View;
import android.widget.LinearLayout;

import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public final class TabScrollHelper {
    private final List<View> tabViews = new ArrayList<>();
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout tabContainer;

    public TabScrollHelper(PagerSlidingTabStrip container) {
        this.tabStrip = container;
        tabContainer = (LinearLayout) this.tabStrip.getChildAt(0);

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabViews.add(tabContainer.getChildAt(i));
        }
    }

    public VisiblePosition computeVisiblePosition() {
        int distance = tabStrip.getScrollX();
        VisiblePosition position = new VisiblePosition();
        int tabsWidth = 0;

        // Example: widths 100, 100, 100 with scrollX 150 give sums 0 and 100, both below 150, then
        // 200, so the index is 2. If no tab qualifies, the index stays 0.
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabsWidth >= distance) {
                position.index = i;
                break;
            }

            tabsWidth += tabViews.get(i).getWidth();
        }

        // offset holds the last visible tab index, not a pixel offset.
        position.offset = findLastVisibleIndex(position.index);
        return position;
    }

    // Returns the index of the last tab that still fits in the strip, or -1 if the tabs end before its right edge.
    private int findLastVisibleIndex(int from) {
        int firstVisibleLeft = tabViews.get(from).getLeft() - tabStrip.getScrollX();
        // Example: strip width 300, first tab at left 0, scrollX 0, widths 100, 150, 100 give sums
        // 100, 250, then 350, which exceeds 300, so the result is 1.
        int tabsWidth = firstVisibleLeft;

        for (int i = from; i < tabViews.size(); i++) {
            tabsWidth += tabViews.get(i).getWidth();
            if (tabsWidth > tabStrip.getWidth()) {
                return i - 1;
            }

            if (tabsWidth == tabStrip.getWidth()) {
                return i;
            }
        }

        return -1;
    }

    public static class VisiblePosition {
        public int index;
        public int offset;
    }
}
