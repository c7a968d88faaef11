package com.dalrario.kwik.filter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.fragment.BottomPanelFragment;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.filter.model.response.FilterResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel: the filter list (the stored one, without Enhance unless the preview offers
 * it), the chosen filter marked; a tap picks a filter. Each filter shown is reported with its
 * index.
 */
public class FilterDialog extends BottomPanelFragment {
  /** Hears the filter picked. */
  public interface OnFilterSelectedListener {
    void onFilterSelected(Filter filter);
  }

  /** Hears each filter shown, with its place in the list. */
  public interface OnFilterIndexListener {
    void onFilterIndex(int index, Filter filter);
  }

  private Filter selected;
  private boolean enhanceAvailable;
  private OnFilterSelectedListener selectedListener;
  private OnFilterIndexListener indexListener;
  private LinearLayout listView;

  /** source: where the panel opens from (the editor or the camera). */
  public static FilterDialog newInstance(String source, Filter selected, boolean enhanceAvailable) {
    FilterDialog dialog = new FilterDialog();
    Bundle arguments = new Bundle();
    arguments.putString("source", source);
    dialog.setArguments(arguments);
    dialog.selected = selected;
    dialog.enhanceAvailable = enhanceAvailable;
    return dialog;
  }

  public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
    this.selectedListener = listener;
  }

  public void setOnFilterIndexListener(OnFilterIndexListener listener) {
    this.indexListener = listener;
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.filter_dialog, container, false);
  }

  @SuppressLint("CheckResult")
  @Override
  protected void onViewCreated(View view) {
    listView = view.findViewById(R.id.filter_list);
    FilterManager.loadFilters().subscribe(this::showFilters, ErrorReporter::report);
  }


  private void showFilters(FilterResponse response) {
    if (listView == null) {
      return;
    }
    List<Filter> filters = new ArrayList<>(FilterManager.getFilters(enhanceAvailable));
    Filter current = FilterManager.normalizeFilter(selected);
    for (int i = 0; i < filters.size(); i++) {
      Filter filter = FilterManager.resolveFilter(filters.get(i));
      TextView item = (TextView) LayoutInflater.from(getContext())
          .inflate(R.layout.filter_item, listView, false);
      item.setText(filter.name);
      item.setSelected(filters.get(i).equals(current));
      item.setOnClickListener(v -> pick(filter, item));
      listView.addView(item);
      if (indexListener != null) {
        indexListener.onFilterIndex(i, filter);
      }
    }
  }

  private void pick(Filter filter, View item) {
    for (int i = 0; i < listView.getChildCount(); i++) {
      listView.getChildAt(i).setSelected(listView.getChildAt(i) == item);
    }
    selected = filter;
    if (selectedListener != null) {
      selectedListener.onFilterSelected(filter);
    }
  }
}
