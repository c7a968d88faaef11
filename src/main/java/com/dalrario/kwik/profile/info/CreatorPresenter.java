/*
 * Shows a creator tag for users with a non-zero creator level, or clears it otherwise. The level
 * comes from the loaded profile when there is one and falls back to the user's grade. A visible
 * tag gets a level badge at the start, an arrow at the end and a level-coloured gradient
 * background, logs a show event, and on tap logs a click and opens the creator web page through
 * the web view module.
 */
package com.dalrario.kwik.profile.info;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.http.url.WebUrls;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.CreatorLevelUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

public class CreatorPresenter extends ProfileInfoPresenter {
  private TextView creatorView;

  @Override
  protected void onCreate() {
    super.onCreate();
    this.creatorView = (TextView)this.findViewById(R.id.tv_creator);
  }

  @Override
  protected void onReset() {
    super.onReset();
    this.clearCreator();
  }

  @Override
  protected void bindUser(QUser user, UserProfile userProfile) {
    // A null user changes nothing; the tag keeps whatever onReset or a previous bind left.
    if (user != null) {
      int creatorLevel = userProfile != null ? userProfile.profile.level : user.getGrade();
      // Level 0 means no tag: the view is emptied so an earlier user's tag does not stay.
      if (creatorLevel != 0) {
        this.creatorView.setText(R.string.creator);
        Drawable arrow = ResourceUtils.getDrawable(R.drawable.ic_universal_arrow_right);
        int arrowSize = DimenUtils.dpToPx(16.0F);
        // setCompoundDrawables needs explicit bounds, so the arrow is sized to 16 dp and the badge
        // below to 18 dp.
        arrow.setBounds(0, 0, arrowSize, arrowSize);
        Drawable badge = null;
        int badgeRes = CreatorLevelUtils.getBadgeRes(creatorLevel);
        // A level with no badge resource (0) leaves the start slot empty while the arrow still
        // shows.
        if (badgeRes != 0) {
          badge = ResourceUtils.getDrawable(badgeRes);
          int badgeSize = DimenUtils.dpToPx(18.0F);
          badge.setBounds(0, 0, badgeSize, badgeSize);
        }

        this.creatorView.setCompoundDrawablePadding(DimenUtils.dpToPx(2.0F));
        this.creatorView.setCompoundDrawables(badge, null, arrow, null);
        this.creatorView.setBackground(DesignDrawables.createGradientDrawable(CreatorLevelUtils.getBackgroundColors(creatorLevel), 50, GradientDrawable.Orientation.LEFT_RIGHT));
        ProfileLogger.logCreatorShow();
        this.creatorView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ProfileLogger.logCreatorClick();
            WebViewIntentParams params = new WebViewIntentParams(WebUrls.CREATOR_URL);
            CreatorPresenter.this.getActivity().startActivity(ModuleManager.get(WebViewModuleBridge.class).buildIntent(params));
          }
        });
      } else {
        this.clearCreator();
      }
    }
  }

  private void clearCreator() {
    this.creatorView.setCompoundDrawables(null, null, null, null);
    this.creatorView.setBackground(null);
    this.creatorView.setText("");
  }
}
