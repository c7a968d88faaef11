/*
 * Extends PagerSnapHelper to tell listeners which adapter position became the current page. Both
 * the fling target from findTargetSnapPosition and the view found by findSnapView pass through
 * notifyPageSelected. It drops positions outside the adapter and repeats of the last reported
 * position.
 */
package com.dalrario.kwik.search.recommend.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerSnapHelper extends PagerSnapHelper {
  /**
   * The value -1 means no page has been reported yet, so the first valid position always notifies.
   */
  private int selectedPosition = -1;
  private List<OnPageSelectedListener> listeners = new ArrayList<>();

  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    notifyPageSelected(layoutManager, position);
    return position;
  }

  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    View view = super.findSnapView(layoutManager);
    if(view != null) {
      notifyPageSelected(layoutManager, layoutManager.getPosition(view));
    }
    return super.findSnapView(layoutManager);
  }

  private void notifyPageSelected(RecyclerView.LayoutManager layoutManager, int position) {
    int count = layoutManager.getItemCount();
    // Out-of-range positions such as RecyclerView.NO_POSITION are skipped, and so is the same page
    // reported twice, so a fling and the settle that follows notify once for one page.
    if(position < 0 || position >= count || selectedPosition == position) {
      return;
    }
    this.selectedPosition = position;
    if(!CollectionUtils.isEmpty(listeners)) {
      for(OnPageSelectedListener listener : listeners) {
        // Listeners run in the order they were added, and duplicates are allowed, each getting the
        // call.
        listener.onPageSelected(layoutManager, position);
      }
    }
  }

  public void addOnPageSelectedListener(OnPageSelectedListener listener) {
    if(listener == null) {
      return;
    }
    listeners.add(listener);
  }

  public void clearListeners() {
    listeners.clear();
  }

  public interface OnPageSelectedListener {
    void onPageSelected(RecyclerView.LayoutManager layoutManager, int position);
  }
}
