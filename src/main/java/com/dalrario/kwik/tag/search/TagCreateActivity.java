package com.dalrario.kwik.tag.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.api.TagServiceProvider;
import com.dalrario.kwik.tag.search.log.TopicLogger;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Creates a hashtag for a work being published: its name (the typed search text to start with)
 * and a description. A name the server calls legal goes back as RESULT_OK with tag_name and
 * tag_desc.
 */
public class TagCreateActivity extends BaseActivity {
  private EditText nameInput;
  private EditText descInput;
  private String typedName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tag_create_activity);
    typedName = getIntent().getStringExtra("tag_create_name");
    nameInput = findViewById(R.id.tag_create_name);
    descInput = findViewById(R.id.tag_create_desc);
    nameInput.setText(typedName);
    nameInput.setOnFocusChangeListener((v, focused) -> {
      if (focused) {
        TopicLogger.logTopicName();
      }
    });
    descInput.setOnFocusChangeListener((v, focused) -> {
      if (focused) {
        TopicLogger.logTopicContent();
      }
    });
    findViewById(R.id.tag_create_confirm).setOnClickListener(v -> confirm());
  }

  private void confirm() {
    String name = nameInput.getText().toString().trim();
    String desc = descInput.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      return;
    }
    if (!name.equals(typedName)) {
      TopicLogger.logTopicNameUpdate();
    }
    TopicLogger.logCreateTopicConfirm();
    TagServiceProvider.getService().validateTag(name)
        .map(new ResponseMapper<>())
        .observeOn(RxSchedulers.MAIN)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(result -> {
          if (!result.legal) {
            ToastUtil.error(R.string.tag_create_illegal);
            return;
          }
          setResult(Activity.RESULT_OK, TagSearchActivity.createResultIntent(name, desc));
          finish();
        }, ErrorHandler::handle);
  }
}
