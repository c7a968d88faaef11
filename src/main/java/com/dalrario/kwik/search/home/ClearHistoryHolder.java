/*
 * Presents the header row above the locally stored keyword tags: a title, a tinted trash icon and
 * a visible word beside it. Tapping the icon opens a confirm dialog, and only its positive button
 * reaches the listener, through onLoadStart, which in SearchHomeFragment wipes the stored keywords
 * and reloads the list.
 */
package com.dalrario.kwik.search.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchResultListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtil;

/**
 * Bound with Object items (the adapter gives it HistoryTitle rows), so it reads nothing from the
 * model and all its content is fixed in onCreate.
 */
class ClearHistoryHolder extends RecyclerPresenter<Object> implements View.OnClickListener {
    private TextView title;
    private ImageView icon;
    private SearchResultListener listener;

    ClearHistoryHolder(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        title = (TextView) findViewById(R.id.item_title);
        icon = (ImageView) findViewById(R.id.item_icon);
        // The icon's word; the search result's title row, which has no icon, leaves it hidden.
        TextView word = (TextView) findViewById(R.id.item_icon_word);
        word.setText(R.string.delete);
        word.setVisibility(View.VISIBLE);
        icon.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_universal_trashbin,
                R.color.color_000000_alpha_38));
        title.setText(R.string.search_history);
        // Only the icon listens, so taps on the title do nothing.
        icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_icon) {
            // With no listener the dialog is never shown, since its positive action would have
            // nothing to call.
            if (listener != null) {
                ConfirmDialog deleteHistoryDialog = new ConfirmDialog.ConfirmDialogBuilder()
                        .setMessage(ResourceUtils.getString(R.string.delete_search_history))
                        .setNegativeButton(ResourceUtils.getString(R.string.cancel),
                                d -> dismissDialog(d))
                        .setPositiveButton(ResourceUtils.getString(R.string.delete),
                                d -> deleteHistory(d))
                        .build();
                // The cast requires the host activity to be a FragmentActivity.
                DialogUtil.show((androidx.fragment.app.FragmentActivity) this.getActivity(), deleteHistoryDialog);
            }
        }
    }

    private static void dismissDialog(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Dismisses first, then asks the listener to clear and reload; the cancel button only
     * dismisses.
     */
    private void deleteHistory(ConfirmDialog dialog) {
        dialog.dismiss();
        listener.onLoadStart();
    }
}
