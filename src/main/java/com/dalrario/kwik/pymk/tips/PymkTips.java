package com.dalrario.kwik.pymk.tips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.DefaultTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.follow.user.UserItemPresenter;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.util.ViewUtils;

import java.util.List;

/**
 * The tips of a list that can show people the user may know: when the list is empty, a titled
 * box (tipsView) of recommended users, each with a follow button; showUsers fills it. The box
 * stays while the list is empty. register() runs when the tips are made and unregister() when the
 * list's view goes.
 */
public class PymkTips extends DefaultTipsHelper {
  protected final RecyclerFragment host;
  protected View tipsView;
  private final int titleRes;
  private final int scene;

  /**
   * @param emptyTextRes the text of the plain empty tip, or 0 for the default one
   * @param scene where the users are recommended, for the PYMK log
   */
  public PymkTips(RecyclerFragment host, int titleRes, int emptyTextRes, int scene) {
    super(host, emptyTextRes);
    this.host = host;
    this.titleRes = titleRes;
    this.scene = scene;
    register();
    host.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
      if (event == Lifecycle.Event.ON_DESTROY) {
        unregister();
      }
    });
  }

  /** Hears what the tips show; see the class comment for when it runs. */
  public void register() {
  }

  public void unregister() {
  }

  @Override
  public void showEmpty() {
    showContent();
  }

  @Override
  public void hideEmpty() {
    hideContent();
  }

  /** The list is empty: shows the recommended users' box. */
  public void showContent() {
    prepareContent();
    clearTips();
    show(fragment, tipsView);
  }

  public void hideContent() {
    hide(fragment, tipsView);
    resetTips();
  }

  /** Makes the box of users, once. */
  protected void prepareContent() {
    if (tipsView == null) {
      tipsView = ViewUtils.inflate(host.getContext(), R.layout.pymk_tips);
      ((TextView) tipsView.findViewById(R.id.title)).setText(titleRes);
    }
  }

  /** Takes down the other tips (loading, error), which the box replaces. */
  protected void clearTips() {
    hideLoading();
    hideError();
  }

  /** Empties the box, so that a later empty list shows only the users it is given then. */
  protected void resetTips() {
    if (tipsView != null) {
      ((ViewGroup) tipsView.findViewById(R.id.pymk_users)).removeAllViews();
    }
  }

  /** Puts the users in the box (prsid: the recommendation's request id) and logs them shown. */
  protected void showUsers(List<UserWorks> users, String prsid) {
    prepareContent();
    resetTips();
    ViewGroup list = tipsView.findViewById(R.id.pymk_users);
    for (UserWorks works : users) {
      View row = ViewUtils.inflate(list, R.layout.item_follow);
      UserItemPresenter presenter = new UserItemPresenter();
      presenter.create(row);
      presenter.bind(works.user, new RecyclerFragmentHost(host));
      list.addView(row);
    }
    new PymkLogger(scene, prsid, null).logShownItems(users, 0, false);
  }
}
