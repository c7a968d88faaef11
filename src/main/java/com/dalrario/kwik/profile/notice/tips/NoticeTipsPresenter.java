package com.dalrario.kwik.profile.notice.tips;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.DefaultTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.networking.page.PageList;

/**
 * The tips of the notice list: its empty tip is an icon, a title, a content line and, when given,
 * a button.
 */
public class NoticeTipsPresenter extends DefaultTipsHelper {
  private final Drawable icon;
  private final CharSequence title;
  private final CharSequence content;
  private final CharSequence buttonText;
  private final View.OnClickListener buttonListener;
  private View emptyView;

  public NoticeTipsPresenter(RecyclerFragment fragment, Drawable icon, CharSequence title,
      CharSequence content, CharSequence buttonText, View.OnClickListener buttonListener) {
    super(fragment, 0);
    this.icon = icon;
    this.title = title;
    this.content = content;
    this.buttonText = buttonText;
    this.buttonListener = buttonListener;
  }

  public NoticeTipsPresenter build() {
    return this;
  }

  @Override
  public void showEmpty() {
    if (emptyView == null) {
      ViewGroup container = fragment.getView() == null
          ? null : (ViewGroup) fragment.getView().findViewById(R.id.tips_container);
      emptyView = LayoutInflater.from(fragment.getContext())
          .inflate(R.layout.tips_empty, container, false);
      ((ImageView) emptyView.findViewById(R.id.icon)).setImageDrawable(icon);
      ((TextView) emptyView.findViewById(R.id.title)).setText(title);
      TextView description = emptyView.findViewById(R.id.description);
      description.setVisibility(View.VISIBLE);
      description.setText(content);
      TextView button = emptyView.findViewById(R.id.jump_tv);
      button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
      button.setText(buttonText);
      button.setOnClickListener(buttonListener);
    }
    show(fragment, emptyView);
  }

  @Override
  public void hideEmpty() {
    hide(fragment, emptyView);
  }

  /** Shows the empty tip. */
  public void show() {
    showEmpty();
  }

  /** Shows the empty tip while a loaded list has no items, else hides it. */
  public void refresh() {
    PageList<?, ?> pageList = fragment.getPageList();
    if (pageList == null || !pageList.isEmpty()) {
      hideEmpty();
    } else if (!pageList.isLoading() && pageList.getLastResponse() != null) {
      showEmpty();
    }
  }
}
