/*
 * Computes the sizes of a grid whose cells fill the screen width, and adds a RecyclerView
 * decoration that spaces grid items while leaving header items alone.
 */
package com.dalrario.kwik.profile.cache;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.util.DisplayUtils;
import com.dalrario.util.ScreenUtils;

public final class GridLayoutUtils {
    /**
     * Returns the edge padding and the item width of a grid that fills the screen width.
     */
    public static int[] computeGridItemSizes(int horizontalSpacing, int columnCount) {
        DisplayUtils.refresh();
        int screenWidth = ScreenUtils.getScreenWidth();
        int[] padding = new int[2];
        padding[0] = horizontalSpacing;
        int totalColumnWidth = (columnCount - 1) * horizontalSpacing;
        // Item width is the width left after the gaps between columns, divided by the column count
        // and truncated. For example, width 1080, spacing 10 and 4 columns give gaps of 30, and
        // (1080-30)/4 = 262.5 becomes 262.
        padding[1] = (int) ((float) (screenWidth - totalColumnWidth) * 1.0F / (float) columnCount);
        // These are the pixels lost to truncation, and half of them is added to the edge padding.
        // In the example, 1080-(262*4+30) = 2, so padding[0] becomes 10+1 = 11. With an odd gap,
        // integer division drops its last pixel.
        int gap = screenWidth - (padding[1] * columnCount + totalColumnWidth);
        if (gap > 0) {
            padding[0] += gap / 2;
        }
        return padding;
    }

    public static void addGridSpacing(final RecyclerFragment fragment, int space, final int columnCount) {
        if (fragment != null && fragment.getRecyclerView() != null) {
            fragment.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Subtracting the header count makes the first grid item position 0. Header
                    // views and views without an adapter position (-1) get a negative value and
                    // keep only the default offsets.
                    int pos = parent.getChildAdapterPosition(view) - fragment.getHeaderAdapter().getHeaderCount();
                    if (pos >= 0) {
                        outRect.bottom = space;
                        // First-column items get no left inset and last-column items get no right
                        // inset. Inner edges get half the space each, so two neighbours are a full
                        // space apart. With 3 columns and space 10, positions 0, 1 and 2 get
                        // left/right insets of (0,5), (5,5) and (5,0). columnCount must be
                        // positive for the modulo.
                        if (pos % columnCount == 0) {
                            outRect.left = 0;
                        } else {
                            outRect.left = space / 2;
                        }

                        if (pos % columnCount == columnCount - 1) {
                            outRect.right = 0;
                        } else {
                            outRect.right = space / 2;
                        }
                    }

                }
            });
        }
    }
}
