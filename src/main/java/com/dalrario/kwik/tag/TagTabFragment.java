/*
 * Tab host for a tag page. It reads the tag info from the "tag_info" argument, so arguments must
 * be set before onCreate. It creates a presenter for each content view, binds it in
 * onActivityCreated with a holder of this fragment and its TagBaseActivity, and destroys it with
 * the view. Changing tabs locks the activity's swipe-back on every tab except the first.
 */
package com.dalrario.kwik.tag;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.TabHostFragment;
import com.dalrario.kwik.app.fragment.tab.TabPage;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.tag.util.TagStatsLogger;
import com.kuaishou.client.log.packages.proto.nano.ClientContent;

public abstract class TagTabFragment<T> extends TabHostFragment implements TabPage {
  private T tagInfo;
  private TagPresenter<T> presenter;

  protected static PagerSlidingTabStrip.Tab newTab(String tag, String title) {
    return new PagerSlidingTabStrip.Tab(tag, title);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tagInfo = getArguments().getParcelable("tag_info");
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View content = super.onCreateView(inflater, container, savedInstanceState);
    // Created for each content view and attached to it. Released again in onDestroyView.
    if (presenter == null) {
      presenter = createPresenter();
      presenter.create(content);
    }
    return content;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    TagPageHolder pageHolder = new TagPageHolder();
    pageHolder.fragment = this;
    pageHolder.activity = (TagBaseActivity) getActivity();
    presenter.bind(tagInfo, pageHolder);
  }

  @Override
  public void onDestroyView() {
    presenter.destroy();
    presenter = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tabStrip.setGravity(Gravity.CENTER);
    tabStrip.setMode(1);
    viewPager
          .addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
              // Swipe-back works only on the first tab, so on later tabs a horizontal swipe stays
              // with the pager.
              if (position == 0) {
                ((TagBaseActivity) getActivity()).getSwipeBack().unlock();
                TagStatsLogger.logTabSelect(true);
              } else {
                ((TagBaseActivity) getActivity()).getSwipeBack().lock();
                TagStatsLogger.logTabSelect(false);
              }
            }
          });
  }

  @Override
  public ClientContent.ContentPackage getContentPackage() {
    // The current page must be a TagFeedListFragment, or the cast throws. With no current page, an
    // empty package is returned instead of null.
    final ClientContent.ContentPackage tagDetailPacket = (getCurrentFragment() != null)
        ? (((TagFeedListFragment) getCurrentFragment()).getContentPackage()) : null;

    return tagDetailPacket == null ? new ClientContent.ContentPackage() : tagDetailPacket;
  }

  protected abstract TagPresenter<T> createPresenter();
}
