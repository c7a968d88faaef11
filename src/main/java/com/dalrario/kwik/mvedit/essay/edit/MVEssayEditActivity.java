/*
 * Opens the essay editing screen in a single fragment and defines how a caller passes the
 * template, the current essay items and the default items to it. The page url, name, id and type
 * are fixed values returned to the hosting framework.
 */
package com.dalrario.kwik.mvedit.essay.edit;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;

import java.util.ArrayList;

public final class MVEssayEditActivity extends SingleFragmentActivity {

  /**
   * The extra keys must match the keys MVEssayEditFragment reads from its arguments. essayItems
   * become the rows being edited, and defaultItems supply the hints and fallback texts.
   */
  public static Intent createIntent(MVTemplate template, ArrayList<MVEssayItem> essayItems, ArrayList<MVEssayItem> defaultItems) {
    Intent intent = new Intent(AppContext.get(), MVEssayEditActivity.class);
    intent.putExtra("template", template);
    intent.putExtra("essay_items", essayItems);
    intent.putExtra("default_essay_items", defaultItems);
    return intent;
  }

  @Override
  protected Fragment createFragment() {
    return new MVEssayEditFragment();
  }

  @Override
  public String getPageUrl() {
    return "ks://mv/edit/essay";
  }

  @Override
  public String getPageName() {
    return "MV_ESSAY";
  }

  @Override
  public int getPageId() {
    return 30113;
  }

  @Override
  public int getPageType() {
    return 1;
  }
}
