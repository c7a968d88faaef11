package com.dalrario.kwik.search.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.SearchKeyword;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ScreenUtils;

import java.util.Arrays;
import java.util.List;

/**
 * What the search screens show: the result tabs after the All tab, the order of the sections of
 * All, the size of a photo cell, the keyword tags, and the codes of how a search was started.
 */
public final class SearchTabConfig {
  /** How a search was started: typed in the box, a history tag, a trending or suggested keyword. */
  public static final int TYPE_INPUT = 1;
  public static final int TYPE_HISTORY = 2;
  public static final int TYPE_KEYWORD = 4;

  private static final List<String> TABS = Arrays.asList("user", "tag", "music", "photo");

  private SearchTabConfig() {
  }

  /** The result tabs after All, by type: "user", "tag", "music", "photo". */
  public static List<String> getEnabledTabs() {
    return TABS;
  }

  /** The sections of the All tab, in order, by the same types. */
  public static List<String> getSectionOrder() {
    return TABS;
  }

  /** The search type a result page sends: the way it was started, typed when unknown. */
  public static int toSearchType(int type) {
    return type == TYPE_HISTORY || type == TYPE_KEYWORD ? type : TYPE_INPUT;
  }

  /** The search type the client log takes: 1 typed, 2 history, 3 keyword. */
  public static int toLogType(int type) {
    switch (toSearchType(type)) {
      case TYPE_HISTORY:
        return 2;
      case TYPE_KEYWORD:
        return 3;
      default:
        return 1;
    }
  }

  /** The width of a photo cell: half the screen, less the gap between the two cells of a row. */
  public static int getPhotoWidth() {
    return (ScreenUtils.getScreenWidth()
        - ResourceUtils.getDimensionPixelSize(R.dimen.search_photo_divider_height)) / 2;
  }

  /** A tag showing a trending keyword. */
  public static View createKeywordTagView(Context context, SearchKeyword keyword) {
    return createTextTagView(context, keyword.keyword);
  }

  /** A tag showing text: a rounded grey box. */
  public static View createTextTagView(Context context, String text) {
    TextView view = new TextView(context);
    view.setText(text);
    view.setSingleLine();
    view.setGravity(Gravity.CENTER);
    view.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_87));
    int padding = DimenUtils.dpToPx(12);
    view.setPadding(padding, DimenUtils.dpToPx(6), padding, DimenUtils.dpToPx(6));
    view.setBackground(DesignDrawables.createRoundRect(R.color.color_ebebeb, 14));
    return view;
  }
}
