/*
 * Opens the screen that lists official messages for one user, hosting a single OfficialFragment.
 * The user travels to the fragment as an intent extra, and the overrides give the page's URL,
 * name, id and type.
 */
package com.dalrario.kwik.profile.notice.official;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.model.User;

public class OfficialActivity extends SingleFragmentActivity {

   public static void start(final BaseActivity activity, final User user)
   {
      Intent intent = new Intent(activity, OfficialActivity.class);
      // This key must match the "arg_user" key that OfficialFragment reads back through
      // UserIntentParser.
      intent.putExtra("arg_user", user);
      activity.startActivity(intent);
   }

   @Override
   protected Fragment createFragment() {
      return new OfficialFragment();
   }

   @Override
   public String getUrl() {
      return "ks://official/message";
   }

   @Override
   public String getPageName() {
      return "OFFICIAL_NOTICE";
   }



   @Override
   public int getPageId() {
      return 30162;
   }

   @Override
   public int getPageType() {
      return 1;
   }
}
