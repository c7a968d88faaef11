package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.mvedit.R;

/** Back leaves the MV editor. */
public class BackPresenter extends LyricsBasePresenter {
  @Override
  protected void bindViews() {
    findViewById(R.id.back).setOnClickListener(v -> getEditContext().activity.finish());
  }
}
