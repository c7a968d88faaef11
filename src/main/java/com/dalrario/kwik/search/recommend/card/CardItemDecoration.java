package com.dalrario.kwik.search.recommend.card;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives each card a left gap of spacing pixels and adds a right gap on one position only. Top and
 * bottom are always zero.
 */
public class CardItemDecoration extends RecyclerView.ItemDecoration {
    /******************************************************************************
     * F I E L D S
     ******************************************************************************/
    private int spacing;

    /******************************************************************************
     * C O N S T R U C T O R
     ******************************************************************************/
    public CardItemDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    /******************************************************************************
     * P U B L I C   M E T H O D S
     ******************************************************************************/
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.left = spacing;
        int position = parent.getChildAdapterPosition(view);
        // The right gap is set only for the position that passes this check. No other item gets a
        // right offset from this method.
        if (position == parent.getLayoutManager().getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}
