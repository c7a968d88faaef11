/*
 * Shows category strings as text labels and highlights the row whose adapter position equals
 * selectedIndex with the selected color and bold type. createPresenter gives each row a
 * CategoryItemPresenter, whose onBind compares the row position with the shared selectedIndex.
 * Clicking an unselected row first offers the change to the listener through interceptChange. If
 * the listener does not intercept, select runs at once: it refreshes the old row, moves
 * selectedIndex, refreshes the new row, then reports the category. setSelectedIndex lets outside
 * code move the selection and redraw every row.
 */
package com.dalrario.kwik.poster.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.listener.CategoryListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class PosterCategoryAdapter extends RecyclerAdapter<String> {
    private class CategoryItemPresenter extends RecyclerPresenter<String> {
        TextView label;

        @Override
        protected void onCreate() {
            super.onCreate();
            // The root of poster_category_item is cast directly, so that layout's root view must
            // be a TextView.
            this.label = (TextView) getView();
        }

        @Override
        protected void onBind(final String item, final RecyclerFragmentHost host) {
            super.onBind(item, host);
            // Selection is evaluated at bind time and captured by the click lambda; it stays
            // current only because every selection change rebinds the affected rows.
            final boolean selected = PosterCategoryAdapter.this.selectedIndex == getPosition();
            final int textColor = selected ? selectedColor : unselectedColor;
            this.label.setTextColor(textColor);
            this.label.setText(item);
            this.label.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            this.label.setOnClickListener(view -> onItemClick(host, item, selected, view));
        }

        private void onItemClick(RecyclerFragmentHost host, String item, boolean selected, View v) {
            // The callback reads getPosition() when it runs, not when it is created, so a listener
            // that defers it selects whatever position the row holds at that moment.
            Runnable callback = () -> CategoryItemPresenter.this.select(host, item);
            // The listener may take over the change and run the callback itself
            if (!selected && !PosterCategoryAdapter.this.listener.interceptChange(item, callback)) {
                callback.run();
            }
        }

        private void select(RecyclerFragmentHost host, String item) {
            // The old row is refreshed before the index moves so that it rebinds as unselected;
            // the second notify rebinds the clicked row as selected.
            PosterCategoryAdapter.this.notifyItemChanged(PosterCategoryAdapter.this.selectedIndex);
            PosterCategoryAdapter.this.selectedIndex = getPosition();
            PosterCategoryAdapter.this.notifyItemChanged(PosterCategoryAdapter.this.selectedIndex);
            PosterCategoryAdapter.this.listener.onSelected(item);
        }
    }

    /**
     * Both colors are resolved once, when the class is first loaded, so resources must already be
     * reachable then.
     */
    private static final int selectedColor;
    private static final int unselectedColor;

    static {
        selectedColor = ResourceUtils.getColor(R.color.color_ff6000);
        unselectedColor = ResourceUtils.getColor(R.color.color_ffffff_alpha_72);
    }

    final CategoryListener listener;
    /**
     * Shared by all row presenters; it starts at 0, so the first row is highlighted until
     * setSelectedIndex says otherwise.
     */
    int selectedIndex;

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.poster_category_item);
    }

    @Override
    protected RecyclerPresenter<String> createPresenter(int viewType) {
        RecyclerPresenter<String> presenter = new RecyclerPresenter<>();
        presenter.add(0, new CategoryItemPresenter());
        return presenter;
    }

    public PosterCategoryAdapter(CategoryListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The previously selected position is not kept, so every row is rebound rather than just
        // two.
        notifyDataSetChanged();
    }
}
