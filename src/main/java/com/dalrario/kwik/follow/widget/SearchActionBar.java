package com.dalrario.kwik.follow.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.follow.R;

/**
 * The title bar of the follow screens: a title, and on the right a search button that swaps the
 * title for a text field. The listener hears the search start, each change of the text, and the
 * search end (the button again), which clears the text.
 */
public class SearchActionBar extends LinearLayout {
    private final TextView titleView;
    private final EditText searchInput;
    private final TextView rightView;
    private SearchTextListener listener;
    private boolean searching;

    public interface SearchTextListener {
        void onSearchStart();

        void onSearchEnd();

        void onSearchTextChanged(String text);
    }

    public SearchActionBar(Context context) {
        this(context, null);
    }

    public SearchActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        searchInput = new EditText(context);
        searchInput.setSingleLine();
        searchInput.setVisibility(GONE);
        rightView = new TextView(context);
        rightView.setText(R.string.search);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightView.setOnClickListener(v -> setSearching(!searching));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searching && listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
    }

    private void setSearching(boolean searching) {
        this.searching = searching;
        titleView.setVisibility(searching ? GONE : VISIBLE);
        searchInput.setVisibility(searching ? VISIBLE : GONE);
        rightView.setText(searching ? R.string.cancel : R.string.search);
        if (listener == null) {
            return;
        }
        if (searching) {
            listener.onSearchStart();
        } else {
            searchInput.setText("");
            listener.onSearchTextChanged("");
            listener.onSearchEnd();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSearchTextListener(SearchTextListener listener) {
        this.listener = listener;
    }

    /** The search button. */
    public View getRightView() {
        return rightView;
    }
}
