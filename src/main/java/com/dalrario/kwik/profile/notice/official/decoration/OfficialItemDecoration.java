/*
 * Spaces the message rows 20dp apart at the top, and gives the last row 50dp of bottom padding.
 */
package com.dalrario.kwik.profile.notice.official.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.util.DimenUtils;

public class OfficialItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = DimenUtils.dpToPx(20.0F);
        // Example: with 10 items only position 9 gets the 50dp bottom. Every other row has its
        // bottom reset to 0.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = DimenUtils.dpToPx(50.0F);
        } else {
            outRect.bottom = DimenUtils.dpToPx(0.0F);
        }

    }
}
