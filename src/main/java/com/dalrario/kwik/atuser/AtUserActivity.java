package com.dalrario.kwik.atuser;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.follow.api.FollowApiProvider;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.AtUserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Collections;

/**
 * The mention picker: the users the app's user follows (go/relation/fol), one row each; a tap
 * hands the user back as the one mentioned.
 */
public class AtUserActivity extends BaseActivity {
  static final String EXTRA_PARAMS = "at_user_params";

  private LinearLayout list;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.dalrario.kwik.publish.R.layout.scroll_list);
    list = findViewById(com.dalrario.kwik.publish.R.id.list);
    setTitle(com.dalrario.kwik.publish.R.string.at_user_title);
    // followType 1: the users touid follows.
    FollowApiProvider.getService().fetchFollowList(Me.getInstance().getUserId(), 1, null, null, null)
        .map(new ResponseMapper<>())
        .observeOn(RxSchedulers.MAIN)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(response -> {
          if (response.users != null) {
            for (QUser user : response.users) {
              addRow(user);
            }
          }
        }, ErrorHandler::handle);
  }

  private void addRow(QUser user) {
    TextView row = new TextView(this);
    row.setText(user.getName());
    row.setPadding(48, 32, 48, 32);
    row.setOnClickListener(view -> pick(user));
    list.addView(row);
  }

  private void pick(QUser user) {
    AtUserInfo info = new AtUserInfo();
    info.user = UserConverter.fromQUser(user);
    AtUserResult result = new AtUserResult();
    result.users = Collections.singletonList(info);
    setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, result));
    finish();
  }
}
