package com.dalrario.kwik.floating;

import android.view.View;

import java.util.BitSet;

class VisibilityController {
    private final View view;
    private final BitSet hiddenFlags;

    VisibilityController(View view) {
        this.view = view;
        this.hiddenFlags = new BitSet();
    }

    // The view stays hidden while any reason is still set.
    public void setHiddenReason(boolean visible, int reason) {
        // A reason is one bit, so setting it twice and clearing it once leaves it clear; the
        // counts do not add up.
        if (visible) {
            this.hiddenFlags.clear(reason);
        } else {
            this.hiddenFlags.set(reason);
        }
        // A hidden view takes no layout space.
        if (this.hiddenFlags.cardinality() > 0) {
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);
        }
    }
}
