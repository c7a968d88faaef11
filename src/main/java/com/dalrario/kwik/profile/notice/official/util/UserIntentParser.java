/*
 * Resolves a User from an Intent. A parcelable extra under the given key wins. Otherwise the id is
 * cut from the data URI after the last slash and before the first question mark, so a/b/42?x=1
 * gives 42. A null intent gives an empty User, and a missing URI reports a caught exception.
 */
package com.dalrario.kwik.profile.notice.official.util;

import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.model.User;

public final class UserIntentParser {
  public static User parseUser(Intent intent, String parcelableUserKey) {
    if (intent == null) {
      return new User();
    }
    User user = intent.getParcelableExtra(parcelableUserKey);
    if (user != null) {
      return user;
    }

    // No user extra: take the id from the last path segment of the data URI.
    user = new User();
    String query = intent.getData() == null ? "" : intent.getData().toString();
    if (!TextUtils.isEmpty(query)) {
      int lastStart = query.lastIndexOf("/");
      int lastEnd = query.indexOf("?");
      if (lastStart < lastEnd) {
        user.id = query.substring(lastStart + 1, lastEnd);
      } else {
        user.id = query.substring(lastStart + 1);
      }
    } else {
      Bugly.postCaughtException(
          new NullPointerException(
              "Get a nullable user id when open OfficialActivity"));
    }

    return user;
  }
}
