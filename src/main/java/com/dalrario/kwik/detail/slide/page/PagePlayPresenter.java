package com.dalrario.kwik.detail.slide.page;

import android.view.View;

import com.dalrario.kwik.detail.DetailPhotoFragment;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.pager.DetailPagerAdapter;
import com.dalrario.kwik.detail.slide.base.presenter.PageScrollPresenter;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.media.impl.PhotoItem;
import com.dalrario.kwik.player.ReeditLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays the shown page of a detail screen: the page left pauses, the page entered plays, and a
 * prepared player waits in the pool for the next page bound. The loading indicator shows while the
 * shown page's player loads, or while a re-edit waits for the file it plays.
 */
public class PagePlayPresenter extends PageScrollPresenter<DetailPhotoFragment> implements ReeditLoader {
  private View loadingView;

  @Override
  protected void onBind(PhotoItem player, DetailPhotoFragment fragment) {
    super.onBind(player, fragment);
    loadingView = fragment.getView().findViewById(R.id.detail_loading);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
  }

  /** A player's state or loading changed. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoItem player) {
    if (player == getCurrentPlayer()) {
      loadingView.setVisibility(player.isLoading() ? View.VISIBLE : View.GONE);
    }
  }

  private PhotoItem getCurrentPlayer() {
    return getCallerContext().getPlayer(getCurrentIndex());
  }

  @Override
  public String getRatePath() {
    PhotoItem player = getCurrentPlayer();
    return player == null ? "" : player.getRatePath();
  }

  @Override
  public boolean isLoading() {
    return loadingView.getVisibility() == View.VISIBLE;
  }

  @Override
  public void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    loadingView.setVisibility(View.GONE);
  }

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
