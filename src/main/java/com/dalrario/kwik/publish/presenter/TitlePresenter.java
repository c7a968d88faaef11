/*
 * Sets the bound view's text to the publish title, and hides the view when the model has a
 * non-empty draftId and DraftChecker.isDraftUrl accepts the activity.
 */
package com.dalrario.kwik.publish.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.actionbar.ActionBarHelper;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.draft.DraftChecker;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;

public class TitlePresenter extends BasePublishPresenter {
  @Override
  protected void onBind(PublishParams model, PublishState state) {
    super.onBind(model, state);

    // getView() must return a TextView here, because it is cast before use.
    ActionBarHelper.setTitle(
        (TextView) getView(),
        R.string.publish);

    if (!TextUtils.isEmpty(getModel().draftId) && DraftChecker.isDraftUrl(activity)) {
      getView().setVisibility(View.GONE);
    }
  }
}
