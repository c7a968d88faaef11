/*
 * Drives the tag row of the publish screen. It shows the current tag name or an "add tag" prompt,
 * and each tap or event-bus event starts the same flow. If the user is not logged in, the login
 * screen opens first and the tag search opens from its callback. The search result updates both
 * the row and the model's tagName and tagDesc.
 */
package com.dalrario.kwik.publish.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishStats;
import com.dalrario.kwik.publish.presenter.event.PublishEventHelper;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

public final class AddTagPresenter extends BasePublishPresenter {
  /**
   * The explicit size is needed because setCompoundDrawables draws drawables at their own bounds.
   */
  private static final int ICON_SIZE = DimenUtils.dpToPx(24.0F);

  TextView tagView;

  @Override
  protected void onCreate() {
    super.onCreate();
    tagView = (TextView) findViewById(R.id.add_tag_view);
  }

  @Override
  protected void onBind(PublishParams params, PublishState state) {
    super.onBind(params, state);
    // Any PublishEventHelper event simulates a tap, so it goes through login and search exactly
    // like a user click.
    eventBus.register(new EventListener<PublishEventHelper>() {
      @Override
      public void onEvent(PublishEventHelper event) {
        tagView.performClick();
      }
    });
    // The default look is applied only when no custom style is present. It sets a white rounded
    // background, a colour state list for the text, and a tinted tag icon plus an arrow.
    if (!hasCustomStyle()) {
      int tintColor = R.color.color_ff6000;
      tagView.setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff, 0));
      tagView.setTextColor(DesignColors.createColorStateList(R.color.color_000000_alpha_82, 0,
          tintColor, 0, 0));
      Drawable tagIcon =
          DesignDrawables.createDrawable(R.drawable.ic_universal_tag,
              R.color.color_000000_alpha_54, tintColor, true, false);
      tagIcon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
      Drawable arrowIcon = DesignDrawables.getTintedDrawable(R.drawable.ic_universal_arrow_right,
          R.color.color_000000_alpha_54);
      arrowIcon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
      tagView.setCompoundDrawables(tagIcon, null, arrowIcon, null);
    }
    tagView.setOnClickListener(this::onTagClick);

    tagView.setText(
        TextUtils.isEmpty(params.tagName) ? ResourceUtils.getString(R.string.add_tag)
            : params.tagName);
    // The selected state marks that a tag is set, so state-based colours can tell it apart from
    // the prompt.
    tagView.setSelected(!TextUtils.isEmpty(params.tagName));
  }

  private void onTagClick(View view) {
    checkLoginAndSearch();
    // The click is logged after the flow starts, whether or not login is needed.
    PublishStats.logAddTopicClick();
  }

  void checkLoginAndSearch() {
    // The login uses request code 40, and its result callback opens the search without checking
    // the returned data.
    if (!Me.getInstance().isLoggedIn()) {
      ModuleManager
          .get(LoginModuleBridge.class)
          .login(activity, 40, ResourceUtils.getString(R.string.add_tag_to_login),
              new ActivityCallback() {
                @Override
                public void onResult(Intent data) {
                  openTagSearch();
                }
              });
    } else {
      openTagSearch();
    }
  }

  void openTagSearch() {
    // The search is seeded with the current tag name and uses request code 50.
    activity.startActivityForCallback(
        ModuleManager.get(TagModuleBridge.class).buildTagSearchIntent(getModel().tagName),
        50, new ActivityCallback() {
          @Override
          public void onResult(Intent data) {
            // An empty or missing tag name resets the label to the prompt and clears the selected
            // state. Both model fields are overwritten, so an empty result also clears the stored
            // tag.
            String tagName = data.getStringExtra("tag_name");
            String tagDesc = data.getStringExtra("tag_desc");
            tagView.setText(
                TextUtils.isEmpty(tagName) ? ResourceUtils.getString(R.string.add_tag) : tagName);
            tagView.setSelected(!TextUtils.isEmpty(tagName));
            getModel().tagName = tagName;
            getModel().tagDesc = tagDesc;
          }
        });
  }
}
