package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.media.MvExporter;
import com.dalrario.kwik.mvedit.media.MvPublishHelper;
import com.dalrario.kwik.mvedit.overlay.TextureFilter;
import com.dalrario.kwik.mvedit.presenter.event.ExportedEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Next: the MV is exported (once for an edit, then from the cache) with its essay laid over it, the
 * pass-through params and the publish info are made, and the screen hears ExportedEvent (its
 * publish presenter hands the MV on to publishing).
 */
public class ExportPresenter extends LyricsBasePresenter {
  private Disposable export;

  @Override
  protected void bindViews() {
    findViewById(R.id.next).setOnClickListener(v -> export());
  }

  void export() {
    EditState state = getEditState();
    if (state.project == null) {
      return;
    }
    MVEssayPreviewView essay = findViewById(R.id.essay_preview_view);
    if (export != null && !export.isDisposed()) {
      return;
    }
    export = MvExporter.exportMv(getEditContext().activity, state, new TextureFilter(essay),
        getEditContext().eventBus).subscribe(this::onExported, ErrorReporter::report);
  }

  private void onExported(File file) {
    if (file == MvExporter.EMPTY_FILE || isUnbound()) {
      return;
    }
    MvPublishHelper.applyPassThroughUser(getEditState());
    EditProjectInfo info = MvPublishHelper.buildPublishInfo(getEditState());
    getEditContext().eventBus.post(new ExportedEvent(file, info));
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (export != null) {
      export.dispose();
    }
  }
}
