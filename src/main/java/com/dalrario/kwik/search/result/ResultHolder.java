package com.dalrario.kwik.search.result;

import android.content.Intent;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.tracking.SearchLogger;

/** A result row of the list source: a tap is logged under source and opens the result's page. */
public abstract class ResultHolder<T> extends RecyclerPresenter<T> {
  protected final String source;

  protected ResultHolder(String source) {
    this.source = source;
  }

  /** The page a tap on result opens. */
  protected abstract Intent pageOf(T result);

  /** Shows the row's title and its extra line (when the row has one); name is what is logged. */
  protected void bindRow(T result, CharSequence title, CharSequence extra, String name) {
    ((TextView) findViewById(R.id.item_title)).setText(title);
    TextView extraView = findViewById(R.id.item_extra);
    if (extraView != null) {
      extraView.setText(extra);
    }
    getView().setOnClickListener(v -> {
      SearchLogger.logClickKeyword(source, getPosition() + 1, name);
      getActivity().startActivity(pageOf(result));
    });
  }
}
