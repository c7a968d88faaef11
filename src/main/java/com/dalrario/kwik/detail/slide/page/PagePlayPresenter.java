package com.dalrario.kwik.detail.slide.page;

import com.dalrario.kwik.detail.DetailPhotoFragment;
import com.dalrario.kwik.detail.pager.DetailPagerAdapter;
import com.dalrario.kwik.detail.slide.base.presenter.PageScrollPresenter;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.media.impl.PhotoItem;

/**
 * Plays the shown page of a detail screen: the page left pauses, the page entered plays, and a
 * prepared player waits in the pool for the next page bound.
 */
public class PagePlayPresenter extends PageScrollPresenter<DetailPhotoFragment> {
  @Override
  protected int getCurrentIndex() {
    return getRecyclerView().getCurrentItem();
  }

  @Override
  protected PageRecyclerView getRecyclerView() {
    return getCallerContext().getPageView();
  }

  @Override
  protected void onPageEnter(int oldIndex, int newIndex) {
    PhotoItem left = getCallerContext().getPlayer(oldIndex);
    if (left != null) {
      left.pause();
    }
    PhotoItem entered = getCallerContext().getPlayer(newIndex);
    if (entered != null) {
      entered.start();
    }
    ((DetailPagerAdapter) getCallerContext().getAdapter()).getCurrentPlayer();
    getCallerContext().getDetailContext().pageList.onPageSelected(newIndex);
  }

  @Override
  protected void onPageLeave(int oldIndex, int newIndex) {
  }
}
