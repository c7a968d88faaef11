/*
 * Binds a text row of the MV library list. After the base binding it marks the row full-span in
 * the staggered grid and shows the item's text.
 */
package com.dalrario.kwik.mvlibrary.adapter.holder.text

import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost
import com.dalrario.kwik.mvlibrary.adapter.holder.MVBaseViewHolder
import com.dalrario.kwik.mvlibrary.model.MVLibraryItem

class MVTextViewHolder : MVBaseViewHolder() {

    override fun bind(model: MVLibraryItem, callerContext: RecyclerFragmentHost) {
        // The base bind runs first, so the span flag and text below are applied after its work.
        super.bind(model, callerContext)

        // Text rows span every column of the staggered grid.
        val lp = (view as TextView).layoutParams as StaggeredGridLayoutManager.LayoutParams
        lp.isFullSpan = true

        (view as TextView).text = model.text
    }
}
