package com.dalrario.kwik.tag.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.search.recommend.RecommendFragment;
import com.dalrario.kwik.tag.search.result.ResultFragment;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Chooses the hashtag of a work being published: recommended tags while the search box is empty,
 * the tags matching its text otherwise (with a row to create the typed one). The chosen tag goes
 * back as RESULT_OK with tag_name and tag_desc; taking the work's tag off returns no tag.
 */
public class TagSearchActivity extends BaseActivity {
  private String usedTag;
  private String keyword;
  private RecommendFragment recommendFragment;
  private ResultFragment resultFragment;

  /** The result of a search (or of a created tag): the tag's name and description. */
  public static Intent createResultIntent(String tagName, String tagDesc) {
    return new Intent().putExtra("tag_name", tagName).putExtra("tag_desc", tagDesc);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tag_search_activity);
    usedTag = getIntent().getStringExtra("tag_search_name");
    keyword = usedTag;
    if (savedInstanceState == null) {
      recommendFragment = RecommendFragment.newInstance(usedTag);
      getSupportFragmentManager().beginTransaction()
          .add(R.id.tag_search_container, recommendFragment, "recommend").commitNow();
    } else {
      recommendFragment =
          (RecommendFragment) getSupportFragmentManager().findFragmentByTag("recommend");
      resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("result");
    }
    RxTextView.textChanges(findViewById(R.id.tag_search_input)).skipInitialValue()
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(text -> search(text.toString().trim()));
    findViewById(R.id.tag_search_cancel).setOnClickListener(v -> onBackPressed());
  }

  /** Shows the tags matching the text, or the recommended ones for no text. */
  private void search(String text) {
    if (TextUtils.isEmpty(text)) {
      if (resultFragment != null) {
        resultFragment.resetList();
        getSupportFragmentManager().beginTransaction()
            .hide(resultFragment).show(recommendFragment).commitNow();
      }
      return;
    }
    if (resultFragment == null) {
      resultFragment = new ResultFragment();
      getSupportFragmentManager().beginTransaction().hide(recommendFragment)
          .add(R.id.tag_search_container, resultFragment, "result").commitNow();
    } else {
      getSupportFragmentManager().beginTransaction()
          .hide(recommendFragment).show(resultFragment).commitNow();
    }
    resultFragment.updateKeyword(text);
  }

  /** The tag chosen: it goes back to the caller. */
  public void selectTag(String tagName) {
    setResult(Activity.RESULT_OK, createResultIntent(tagName, null));
    finish();
  }

  /** The work's tag is now this one (null: taken off); leaving returns it. */
  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  @Override
  public void onBackPressed() {
    if (!TextUtils.equals(keyword, usedTag)) {
      setResult(Activity.RESULT_OK, createResultIntent(keyword, null));
    }
    super.onBackPressed();
  }
}
