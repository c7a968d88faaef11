package com.dalrario.kwik.app.fragment.tab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles above a ViewPager: a tap selects the page, and a line under the title marks
 * the page shown. The titles sit in one LinearLayout, the strip's only child.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
  /** One tab: its id and the title shown, with an optional tap listener. */
  public static class Tab {
    private final String id;
    private final CharSequence title;
    private View.OnClickListener clickListener;

    public Tab(String id, CharSequence title) {
      this.id = id;
      this.title = title;
    }

    public String getId() {
      return id;
    }

    public CharSequence getTitle() {
      return title;
    }

    /** Called when the tab's title is tapped, before its page is selected. */
    public void setOnClickListener(View.OnClickListener listener) {
      this.clickListener = listener;
    }

    /** The strip marks this tab's page as shown (selected) or not, on each page change. */
    protected void onSelectionChanged(boolean selected) {
    }
  }

  /** Provided by pager adapters whose pages have a {@link Tab}. */
  public interface TabProvider {
    Tab getTab(int position);
  }

  private final LinearLayout tabsContainer;
  private final Paint indicatorPaint = new Paint();
  private final List<Tab> tabs = new ArrayList<>();
  private ViewPager viewPager;
  private int mode;
  private int tabSpaceMargin;
  private int initScrollOffsetPosition;
  private int indicatorHeight;

  public PagerSlidingTabStrip(Context context) {
    this(context, null);
  }

  public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFillViewport(true);
    setHorizontalScrollBarEnabled(false);
    setWillNotDraw(false);
    tabsContainer = new LinearLayout(context);
    tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    indicatorPaint.setColor(Color.parseColor("#FF8000"));
    indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
        context.getResources().getDisplayMetrics());
  }

  public void setViewPager(ViewPager pager) {
    this.viewPager = pager;
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        updateSelection(position);
        scrollToTab(position);
      }
    });
    notifyDataSetChanged();
  }

  /** Rebuilds the titles from the pager's adapter. */
  public void notifyDataSetChanged() {
    tabsContainer.removeAllViews();
    tabs.clear();
    PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
    if (adapter == null) {
      return;
    }
    for (int i = 0; i < adapter.getCount(); i++) {
      Tab tab = adapter instanceof TabProvider
          ? ((TabProvider) adapter).getTab(i) : new Tab(String.valueOf(i), adapter.getPageTitle(i));
      addTab(i, tab);
    }
    updateSelection(viewPager.getCurrentItem());
  }

  private void addTab(final int position, final Tab tab) {
    tabs.add(tab);
    TextView titleView = new TabIndicatorView(getContext());
    titleView.setText(tab.getTitle());
    titleView.setGravity(Gravity.CENTER);
    titleView.setSingleLine();
    int padding = tabSpaceMargin > 0 ? tabSpaceMargin : indicatorHeight * 6;
    titleView.setPadding(padding, 0, padding, 0);
    titleView.setOnClickListener(v -> {
      if (tab.clickListener != null) {
        tab.clickListener.onClick(v);
      }
      if (viewPager != null) {
        viewPager.setCurrentItem(position);
      }
    });
    LinearLayout.LayoutParams params = mode == 0
        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    tabsContainer.addView(titleView, params);
  }

  private void updateSelection(int position) {
    for (int i = 0; i < tabsContainer.getChildCount(); i++) {
      tabsContainer.getChildAt(i).setSelected(i == position);
      tabs.get(i).onSelectionChanged(i == position);
    }
    invalidate();
  }

  private void scrollToTab(int position) {
    View tabView = tabsContainer.getChildAt(position);
    if (tabView == null) {
      return;
    }
    View offsetTab = tabsContainer.getChildAt(Math.max(0, position - initScrollOffsetPosition));
    smoothScrollTo(offsetTab == null ? tabView.getLeft() : offsetTab.getLeft(), 0);
  }

  /** 0: the titles share the width equally; otherwise each title takes its own width. */
  public void setMode(int mode) {
    this.mode = mode;
    notifyDataSetChanged();
  }

  /** Where the titles sit in the strip when they are narrower than it. */
  public void setGravity(int gravity) {
    tabsContainer.setGravity(gravity);
  }

  public void setIndicatorColor(int color) {
    indicatorPaint.setColor(color);
    invalidate();
  }

  /** The space at each side of a title. */
  public void setTabSpaceMargin(int margin) {
    this.tabSpaceMargin = margin;
    notifyDataSetChanged();
  }

  /** How many tabs stay visible left of the selected one when the strip scrolls to it. */
  public void setInitScrollOffsetPosition(int position) {
    this.initScrollOffsetPosition = position;
  }

  /** The title view of the tab at the position, or null. */
  public View getTabView(int position) {
    return tabsContainer.getChildAt(position);
  }

  public Tab getTab(int position) {
    return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (viewPager == null) {
      return;
    }
    View selected = tabsContainer.getChildAt(viewPager.getCurrentItem());
    if (selected != null) {
      canvas.drawRect(selected.getLeft(), getHeight() - indicatorHeight, selected.getRight(),
          getHeight(), indicatorPaint);
    }
  }
}
