/*
 * Shows the profile user's gender and age in one rounded tag. The four combinations of known
 * birthday and known gender choose the look: both give a coloured gender icon with the age,
 * birthday alone gives the age on a dark background, gender alone gives only the icon, and neither
 * hides the view. A null profile hides it too, whatever the gender. Age is whole years from the
 * birthday seconds stored in the profile.
 */
package com.dalrario.kwik.profile.info;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.ProfileViewStyles;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

import java.util.Calendar;
import java.util.Date;

public class SexAgePresenter extends ProfileInfoPresenter {
  TextView sexAgeView;

  @Override
  protected void onCreate() {
    super.onCreate();
    this.sexAgeView = (TextView)this.getView();
  }

  private void bindSexAge(QUser user, UserProfile userProfile) {
    if (userProfile == null) {
      this.sexAgeView.setVisibility(View.GONE);
    } else {
      // Both icons are built and sized on each bind because setCompoundDrawables uses their bounds
      // rather than their intrinsic size.
      Drawable maleIcon = ResourceUtils.getDrawable(R.drawable.ic_universal_man);
      Drawable femaleIcon = ResourceUtils.getDrawable(R.drawable.ic_universal_women);
      int iconSize = DimenUtils.dpToPx(16.0F);
      maleIcon.setBounds(0, 0, iconSize, iconSize);
      femaleIcon.setBounds(0, 0, iconSize, iconSize);
      // hasBirthday also requires a non-negative age, so a birthday in the future counts as
      // missing.
      if (this.hasBirthday(userProfile) && this.hasGender(user)) {
        this.sexAgeView.setVisibility(View.VISIBLE);
        this.sexAgeView.setCompoundDrawablePadding(DimenUtils.dpToPx(4.0F));
        // Male takes the blue background and man icon, female the red background and woman icon;
        // since hasGender was true, one of the two applies.
        if (user.isMale()) {
          ProfileViewStyles.setRoundBackground(this.sexAgeView, R.color.color_177fe2_alpha_87, ResourceUtils.getDimensionPixelSize(R.dimen.profile_sex_age_bg_radius));
          this.sexAgeView.setCompoundDrawables(maleIcon, null, null, null);
        } else if (user.isFemale()) {
          ProfileViewStyles.setRoundBackground(this.sexAgeView, R.color.color_e52556_alpha_87, ResourceUtils.getDimensionPixelSize(R.dimen.profile_sex_age_bg_radius));
          this.sexAgeView.setCompoundDrawables(femaleIcon, null, null, null);
        }

        this.sexAgeView.setText(String.valueOf(this.calcAge(userProfile)));
      }

      if (this.hasBirthday(userProfile) && !this.hasGender(user)) {
        this.sexAgeView.setVisibility(View.VISIBLE);
        ProfileViewStyles.setRoundBackground(this.sexAgeView, R.color.color_000000_alpha_87, ResourceUtils.getDimensionPixelSize(R.dimen.profile_sex_age_bg_radius));
        // Zero padding and no icons undo what an earlier gendered bind may have set.
        this.sexAgeView.setCompoundDrawablePadding(DimenUtils.dpToPx(0.0F));
        this.sexAgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.sexAgeView.setText(String.valueOf(this.calcAge(userProfile)));
      }

      if (!this.hasBirthday(userProfile) && this.hasGender(user)) {
        this.sexAgeView.setVisibility(View.VISIBLE);
        this.sexAgeView.setCompoundDrawablePadding(DimenUtils.dpToPx(0.0F));
        if (user.isMale()) {
          ProfileViewStyles.setRoundBackground(this.sexAgeView, R.color.color_177fe2_alpha_87, ResourceUtils.getDimensionPixelSize(R.dimen.profile_sex_age_bg_radius));
          this.sexAgeView.setCompoundDrawables(maleIcon, null, null, null);
        } else if (user.isFemale()) {
          ProfileViewStyles.setRoundBackground(this.sexAgeView, R.color.color_e52556_alpha_87, ResourceUtils.getDimensionPixelSize(R.dimen.profile_sex_age_bg_radius));
          this.sexAgeView.setCompoundDrawables(femaleIcon, null, null, null);
        }

        // The text is cleared so an age from an earlier bind does not remain next to the icon.
        this.sexAgeView.setText("");
      }

      // The four conditions cover each pair of birthday and gender results once, so one branch
      // styles the view.
      if (!this.hasBirthday(userProfile) && !this.hasGender(user)) {
        this.sexAgeView.setVisibility(View.GONE);
      }

    }
  }

  /**
   * Whole years from birthday to today, one less if this year's birthday is still ahead. Born
   * on 19 July 1990 and checked on 9 April 2020, the result is 30 - 1 = 29.
   */
  private int calcAge(UserProfile userProfile) {
    // Returns 0 when the profile or its birthday text is missing, or when the stored value is 0.
    byte defaultAge = 0;
    // Non-numeric birthday text makes Long.parseLong throw NumberFormatException, which is not
    // caught here.
    if (userProfile != null && !TextUtils.isEmpty(userProfile.birthdayTs)) {
      // the birthday is stored in seconds
      long birthdayMillis = Long.parseLong(userProfile.birthdayTs) * 1000L;
      Calendar birthday = Calendar.getInstance();
      Calendar today = Calendar.getInstance();
      int age = defaultAge;
      if (birthdayMillis != 0L) {
        today.setTime(new Date());
        birthday.setTimeInMillis(birthdayMillis);
        age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Example: today 9 April, birthday 19 July; Calendar months are zero-based, so month 3 is
        // below month 6 and one year is taken off.
        if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
          --age;
        }
      }

      return age;
    } else {
      return defaultAge;
    }
  }

  private boolean hasGender(QUser user) {
    if (user == null) {
      return false;
    } else {
      return user.isMale() || user.isFemale();
    }
  }

  private boolean hasBirthday(UserProfile userProfile) {
    if (userProfile == null) {
      return false;
    } else {
      // Example: a birthday next year gives a negative age, so it is treated as absent.
      return !TextUtils.isEmpty(userProfile.birthdayTs) && this.calcAge(userProfile) >= 0;
    }
  }

  @Override
  protected void onReset() {
    super.onReset();
    this.sexAgeView.setBackground(null);
    // Passing resource id 0 for every side removes all compound icons.
    this.sexAgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    this.sexAgeView.setText("");
  }

  @Override
  protected void bindUser(QUser user, UserProfile userProfile) {
    this.bindSexAge(user, userProfile);
  }
}
