package com.dalrario.kwik.draft;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;

import java.io.File;
import java.util.Arrays;

/**
 * The drafts kept, newest first, one row each (its cover and when it was made); a tap opens the
 * publish screen on it. Drafts that are no longer valid are dropped as the list is made.
 */
public class DraftListActivity extends BaseActivity {
  private LinearLayout list;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.dalrario.kwik.publish.R.layout.scroll_list);
    list = findViewById(com.dalrario.kwik.publish.R.id.list);
  }

  @Override
  protected void onResume() {
    super.onResume();
    list.removeAllViews();
    File[] dirs = AppStorage.getDraftRootDir().listFiles();
    if (dirs == null) {
      return;
    }
    // The ids are the times the drafts were made (ms), so the names sort them.
    Arrays.sort(dirs, (a, b) -> b.getName().compareTo(a.getName()));
    for (File dir : dirs) {
      Draft draft = DraftManager.discardIfInvalid(dir.getName()) ? DraftManager.loadDraft(dir.getName()) : null;
      if (draft != null) {
        addRow(dir.getName());
      }
    }
  }

  private void addRow(String draftId) {
    LinearLayout row = new LinearLayout(this);
    row.setPadding(32, 16, 32, 16);
    ImageView cover = new ImageView(this);
    cover.setImageBitmap(BitmapFactory.decodeFile(DraftPaths.getCoverFile(draftId).getPath()));
    row.addView(cover, new LinearLayout.LayoutParams(120, 160));
    TextView made = new TextView(this);
    made.setText(DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(draftId)));
    made.setPadding(32, 0, 0, 0);
    row.addView(made);
    row.setOnClickListener(view -> open(draftId));
    list.addView(row);
  }

  private void open(String draftId) {
    PublishIntentParams params = new PublishIntentParams(null);
    params.draftId = draftId;
    // Opened on the draft's link, so the screen knows it comes from the drafts.
    startActivity(ModuleManager.get(PublishModuleBridge.class).buildPublishIntent(params)
        .setData(Uri.parse("ks://draft/" + draftId)));
  }
}
