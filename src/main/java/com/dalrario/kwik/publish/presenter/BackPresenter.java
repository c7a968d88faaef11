/*
 * Handles leaving the publish screen. Hardware back, the back label and the back icon all go
 * through the activity's back press, which interceptBack catches. For a draft-backed publish,
 * returnToEditor reopens the editor matching the draft's editSource and closes this screen once
 * that editor resumes. The exiting flag lets the second back press pass through. onBind also
 * labels the back button after the editor it returns to.
 */
package com.dalrario.kwik.publish.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.design.actionbar.ActionBarHelper;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishStats;
import com.dalrario.kwik.publish.draft.DraftChecker;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;

public final class BackPresenter extends BasePublishPresenter {
  private TextView backView;
  private ImageView backIcon;
  /**
   * Set once the return starts, so later back presses reach the activity's normal handling instead
   * of being intercepted again.
   */
  boolean exiting;

  @Override
  protected void onCreate() {
    super.onCreate();
    backView = getView().findViewById(R.id.back_view);
    backIcon = getView().findViewById(R.id.back_icon_view);
  }

  @Override
  protected void onBind(PublishParams params, PublishState state) {
    super.onBind(params, state);
    // Returning true from the listener consumes the back press.
    activity.addOnBackPressedListener(this::interceptBack);
    backView.setOnClickListener(this::onBackViewClick);
    backIcon.setOnClickListener(this::onBackIconClick);
    ActionBarHelper.applyTo(backIcon);

    // Label the back button with the editor it returns to.
    if (!TextUtils.isEmpty(getModel().draftId) && DraftChecker.isDraftUrl(activity)) {
      String moduleId = getModel().passThroughParams.editSource;
      boolean isBackToMv =
          TextUtils.equals(moduleId, "mv")
              && !DraftPaths.getVideoEditDir(getModel().draftId).exists();
      boolean isBackToEditMv =
          TextUtils.equals(moduleId, "move")
              && !DraftPaths.getVideoEditDir(getModel().draftId).exists();
      if (isBackToMv) {
        ActionBarHelper.setBackText(backView, R.string.back_to_mv);
      } else if (isBackToEditMv) {
        ActionBarHelper.setBackText(backView, R.string.back_to_move_edit);
      } else {
        ActionBarHelper.setBackText(backView, R.string.back_to_edit);
      }
    }
  }

  /**
   * The first press starts the return and is consumed. Any press after exiting is set returns
   * false, so the activity goes back normally.
   */
  private boolean interceptBack() {
    if (exiting) {
      return false;
    }
    returnToEditor();
    return true;
  }

  /**
   * Both views send a click through onBackPressed, so interceptBack decides what happens.
   */
  private void onBackViewClick(View view) {
    activity.onBackPressed();
  }

  private void onBackIconClick(View view) {
    activity.onBackPressed();
  }

  void returnToEditor() {
    exiting = true;
    // Editors other than the poster editor are chosen only when the draft has no video edit
    // directory. Otherwise the plain video editor opens. Example: "move" with that directory
    // present opens the video editor.
    if (!TextUtils.isEmpty(getModel().draftId) && DraftChecker.isDraftUrl(activity)) {
      String moduleId = getModel().passThroughParams.editSource;
      Intent intent;
      if (TextUtils.equals(moduleId, "mv")
          && !DraftPaths.getVideoEditDir(getModel().draftId).exists()) {
        intent = ModuleManager.get(MVEditModuleBridge.class)
            .buildMVEditIntent(new MVEditIntentParams(getModel().draftId));
      } else if (TextUtils.equals(moduleId, "poster")) {
        intent = ModuleManager.get(PosterModuleBridge.class)
            .buildPosterIntent(new PosterIntentParams(getModel().draftId));
      } else if (TextUtils.equals(moduleId, "move")
          && !DraftPaths.getVideoEditDir(getModel().draftId).exists()) {
        intent = ModuleManager.get(MoveEditModuleBridge.class)
            .buildMoveEditIntent(new MoveEditParams(getModel().draftId));
      } else {
        intent = ModuleManager.get(EditModuleBridge.class)
            .buildVideoEditIntent(new VideoEditIntentParams(getModel().draftId));
      }
      activity.startActivity(intent);
      // The editor fades in while this screen slides out to the right.
      activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_right);
      // Close this screen once the editor is shown.
      AppContext.get().registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity resumedActivity) {
          super.onActivityResumed(resumedActivity);
          // The callback unregisters itself first, so it acts only on the first activity that
          // resumes.
          AppContext.get().unregisterActivityLifecycleCallbacks(this);
          // exiting is already true, so this back press is not intercepted and closes the screen.
          activity.onBackPressed();
        }
      });
    } else {
      // Without a draft it goes straight back, and interceptBack lets it through because exiting
      // is already set.
      activity.onBackPressed();
    }
    // The back click is logged on both paths.
    PublishStats.logBackClick();
  }
}
