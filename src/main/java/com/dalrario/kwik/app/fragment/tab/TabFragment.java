package com.dalrario.kwik.app.fragment.tab;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;

/** A tab host page (see {@link TabHostFragment}) that logs when it is shown and when it is left. */
public abstract class TabFragment extends TabHostFragment {

  /** The page is shown: a show entry with the page's url, of the log category given. */
  protected void onPageVisible(int category) {
    ClickLogBuilder.show().type(category).name(getPageUrl()).log();
  }

  /** The page is left: a task entry with the page's url. */
  protected void onPageInvisible() {
    ClickLogBuilder.task().name(getPageUrl()).log();
  }
}
