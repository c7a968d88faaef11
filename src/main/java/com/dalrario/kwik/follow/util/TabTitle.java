package com.dalrario.kwik.follow.util;

import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

/** A tab of the follow screens whose listener hears when its page becomes shown or stops being. */
public class TabTitle extends PagerSlidingTabStrip.Tab {
    private SelectionListener selectionListener;
    private boolean selected;

    public interface SelectionListener {
        void onSelected();

        void onDeselected();
    }

    public TabTitle(String id, CharSequence title) {
        super(id, title);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected void onSelectionChanged(boolean selected) {
        if (selected == this.selected) {
            return;
        }
        this.selected = selected;
        if (selectionListener != null) {
            if (selected) {
                selectionListener.onSelected();
            } else {
                selectionListener.onDeselected();
            }
        }
    }
}
