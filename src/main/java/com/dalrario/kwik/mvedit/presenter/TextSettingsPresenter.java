/*
 * Shows a text-settings button that opens a dialog for switching quotes (the essay preview) and
 * lyric subtitles on or off, and keeps lyric clips in the editor project in step with the lyrics
 * switch. Lyric clips are built on a computation thread, from the music's lyrics or the template's
 * background lyrics file, and appended to the project's animated sub assets on the main thread.
 * Their index range is stored in the shared EditState so that removeLyricSubAssets can cut exactly
 * that range out later. The event and layout handlers remove the old range before loading again.
 * bindViews must run before onBind, which uses the bound views.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.music.LyricsParser;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.log.AnalyticsLogger;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.LyricsChangedEvent;
import com.dalrario.kwik.mvedit.presenter.event.PlaybackChangedEvent;
import com.dalrario.kwik.mvedit.presenter.event.ReadyEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvedit.lyrics.subtitle.SubtitleRenderer;
import com.dalrario.kwik.mvedit.dialog.TextSettingsDialog;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.file.FileUtils;
import com.dalrario.util.model.Size;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public final class TextSettingsPresenter extends LyricsBasePresenter {
  /**
   * Bound in bindViews; refreshButtonState sets this button's enabled and selected state.
   */
  ImageView textSettingsView;
  MVEssayPreviewView essayPreviewView;
  PreviewTextureView previewView;

  /**
   * The lyric load still in flight, if any. The layout listener reads it to see whether a load is
   * pending, and removeLyricSubAssets disposes it so a late result is not appended after removal.
   */
  private Disposable lyricsDisposable;

  @Override
  protected void bindViews() {
    super.bindViews();
    textSettingsView = findViewById(R.id.text_settings_view);
    essayPreviewView = findViewById(R.id.essay_preview_view);
    previewView = findViewById(R.id.preview_view);
  }

  @Override
  protected void onBind(EditState editState, EditContext editContext) {
    super.onBind(editState, editContext);
    textSettingsView.setImageDrawable(
        DesignDrawables.createDrawable(R.drawable.ic_edit_text_setting_shadow, 0,
            R.color.color_177fe2, true, false));
    final TextSettingsPresenter presenter = this;
    textSettingsView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.onSettingsClick(view);
      }
    });
    ViewUtils.applyTouchFeedback(textSettingsView);

    // 事件绑定
    editContext.eventBus.register(new EventListener<LyricsChangedEvent>() {
      @Override
      public void onEvent(LyricsChangedEvent event) {
        refreshButtonState();
      }
    });
    getEditContext().eventBus.register(new EventListener<PlaybackChangedEvent>() {
      @Override
      public void onEvent(PlaybackChangedEvent event) {
        removeLyricSubAssets();
        // lyrics come back here whenever their switch is on, from the music or the template file
        if (getEditState().lyricsOpen) {
          loadLyricSubAssets();
        }
        refreshButtonState();
      }
    });

    getEditContext().eventBus.register(new EventListener<ReadyEvent>() {
      @Override
      public void onEvent(ReadyEvent event) {
        // A ready event turns quotes on whatever the stored switch says.
        getEditState().essayOpen = true;
        essayPreviewView.setEnabled(true);
        // the lyrics follow their switch from the start (any loaded with the music go first)
        removeLyricSubAssets();
        if (getEditState().lyricsOpen) {
          loadLyricSubAssets();
        }
        refreshButtonState();
      }
    });
    // lyric lines are drawn at the preview's size: those laid on (or loading) are laid on again
    // when the preview gets its size or another one
    previewView.addOnLayoutChangeListener((view, l, t, r, b, oldL, oldT, oldR, oldB) -> {
      // Only a change of width or height counts, so a move without a resize does nothing. For
      // example, if the first layout takes the width from 0 to 1080 while lyrics occupy range
      // 3..10, the lyrics are rebuilt at the new size.
      boolean loading = lyricsDisposable != null && !lyricsDisposable.isDisposed();
      if ((r - l != oldR - oldL || b - t != oldB - oldT)
          && (loading || getEditState().lyricsAssetsStartIndex < getEditState().lyricsAssetsEndIndex)) {
        removeLyricSubAssets();
        loadLyricSubAssets();
      }
    });

    refreshButtonState();
  }

  /**
   * The dialog opens with the current availability and switch values. Each toggle writes
   * EditState, adds or removes lyric clips or enables the essay view, and refreshes the button at
   * once.
   */
  private void onSettingsClick(View view) {
    AnalyticsLogger.clickTextDisplay();
    TextSettingsDialog dlg = new TextSettingsDialog(textSettingsView);
    dlg.setHasEssay(hasEssay());
    dlg.setEssayOpen(getEditState().essayOpen);
    dlg.setHasLyrics(hasLyricsSource());
    dlg.setLyricsOpen(getEditState().lyricsOpen);
    dlg.setListener(new TextSettingsDialog.TextSettingsDialogListener() {
      @Override
      public void onLyricsToggled(boolean open) {
        getEditState().lyricsOpen = open;
        if (open) {
          loadLyricSubAssets();
        } else {
          removeLyricSubAssets();
        }
        refreshButtonState();
        AnalyticsLogger.logLyricDisplay(open);
      }

      @Override
      public void onEssayToggled(boolean open) {
        getEditState().essayOpen = open;
        essayPreviewView.setEnabled(open);
        refreshButtonState();
        AnalyticsLogger.logQuotesDisplay(open);
      }
    });
    dlg.show();
  }

  /**
   * The button is disabled when there is neither an essay nor a lyrics source. Otherwise it is
   * selected if any available source has its switch on: for example, essay present but closed and
   * template lyrics open gives selected.
   */
  void refreshButtonState() {
    if (!(hasEssay() || hasLyricsSource())) {
      textSettingsView.setEnabled(false);
      return;
    }
    textSettingsView.setEnabled(true);
    textSettingsView.setSelected((hasEssay() && getEditState().essayOpen)
        || (hasLyricsSource() && getEditState().lyricsOpen));
  }

  /**
   * Music lyrics are checked first; otherwise the template's lyrics file is checked on disk on
   * each call.
   */
  boolean hasLyricsSource() {
    return (getEditState().musicInfo != null && getEditState().musicInfo.lyrics != null)
        || MvTemplateFiles.backgroundLyricsFile(getEditState().template).exists();
  }

  boolean hasMusicLyrics() {
    return getEditState().musicInfo != null && getEditState().musicInfo.lyrics != null;
  }

  void loadLyricSubAssets() {
    // Returns silently when unbound or when there is no project yet.
    if (isUnbound() || getEditState().project == null) {
      return;
    }
    final EditorSdk2.VideoEditorProject project = getEditState().project;
    // The sub-asset array is read here, before the async load starts, and the result is appended
    // to this array rather than to whatever the project holds when the result arrives.
    final EditorSdk2.AnimatedSubAsset[] subAssets = project.animatedSubAssets;
    if (!(hasLyricsSource())) {
      return;
    }
    final TextSettingsPresenter presenter = this;
    lyricsDisposable =
        io.reactivex.Observable.fromCallable(() -> presenter.loadLyrics())
            .map(lyrics -> presenter.buildLyricSubAssets(project, lyrics))
            .subscribeOn(RxSchedulers.COMPUTATION).observeOn(RxSchedulers.MAIN)
            .subscribe(sas -> {
                  // A result that arrives after unbinding is dropped.
                  if (!presenter.isUnbound()) {
                    presenter.appendSubAssets(subAssets, project, sas);
                  }
                },
                throwable -> logError(throwable));
  }

  /**
   * Prefers the lyrics attached to the music. Otherwise it reads and parses the template file, and
   * an IOException reaches the error consumer through fromCallable.
   */
  private Lyrics loadLyrics() throws java.io.IOException {
    if (hasMusicLyrics()) {
      return getEditState().musicInfo.lyrics;
    } else {
      File lyricsFile = MvTemplateFiles.backgroundLyricsFile(getEditState().template);
      return new LyricsParser().parse(FileUtils.readString(lyricsFile));
    }
  }

  private List buildLyricSubAssets(EditorSdk2.VideoEditorProject project, Lyrics lyrics) {
    // With music lyrics, timing starts at the music clip's start time; template lyrics start at 0.
    int startPlayPosInMillis = 0;
    if (hasMusicLyrics()) {
      startPlayPosInMillis = getEditState().musicInfo.clipInfo.startTime;
    }
    // The sum is in milliseconds: a clip start of 15000 and a 30 s project give 45000.
    double mediaDurationSeconds = startPlayPosInMillis +
      DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
    // Passes the music clip's duration when the lyrics come from the music, and the computed end
    // otherwise. The preview's current size is passed as well, which is why the layout listener
    // rebuilds the clips on a resize.
    return new SubtitleRenderer(lyrics, startPlayPosInMillis, (int) mediaDurationSeconds,
      hasMusicLyrics() ? getEditState().musicInfo.clipInfo.duration : (int) mediaDurationSeconds, project,
      new Size(previewView.getWidth(), previewView.getHeight()))
            .buildClips();
  }

  private void appendSubAssets(EditorSdk2.AnimatedSubAsset[] subAssets,
      EditorSdk2.VideoEditorProject project, List sas) {
    // The new array is the old assets followed by the lyric clips. With 4 existing assets and 6
    // clips, the lyrics occupy indices 4 to 9 and the range is stored as 4..10.
    int numSubAssets = subAssets == null ? 0 : subAssets.length;
    EditorSdk2.AnimatedSubAsset[] appendSass =
        new EditorSdk2.AnimatedSubAsset[numSubAssets + sas.size()];
    if (!CollectionUtils.isEmpty(subAssets)) {
      System.arraycopy(subAssets, 0, appendSass, 0, numSubAssets);
    }
    // An empty clip list leaves the stored range unchanged, but the array is still replaced and
    // the player refreshed.
    if (!CollectionUtils.isEmpty(sas)) {
      System.arraycopy(sas.toArray(), 0, appendSass, numSubAssets, sas.size());
      // remember the range of the lyric assets so they can be removed later
      getEditState().lyricsAssetsStartIndex = numSubAssets;
      getEditState().lyricsAssetsEndIndex = numSubAssets + sas.size();
    }
    project.animatedSubAssets = appendSass;
    refreshPlayer();
  }

  private static void logError(Throwable throwable) {
    ErrorReporter.report(throwable);
  }

  void removeLyricSubAssets() {
    if (isUnbound() || getEditState().project == null) {
      return;
    }
    // The pending load is cancelled first so it cannot append clips after this removal.
    if (lyricsDisposable != null && !lyricsDisposable.isDisposed()) {
      lyricsDisposable.dispose();
    }
    EditorSdk2.AnimatedSubAsset[] subAssets = getEditState().project.animatedSubAssets;
    // An empty range means no lyrics are laid on, so nothing is cut and the player is not
    // refreshed.
    if (getEditState().lyricsAssetsStartIndex < getEditState().lyricsAssetsEndIndex) {
      // cut the lyric range out of the project's sub assets
      int removeCount =
          getEditState().lyricsAssetsEndIndex - getEditState().lyricsAssetsStartIndex;
      // With 12 assets and range 4..10, items 0 to 3 and 10 to 11 are copied into a 6-slot array.
      int oldCount = subAssets == null ? 0 : subAssets.length;
      EditorSdk2.AnimatedSubAsset[] appendSass =
          new EditorSdk2.AnimatedSubAsset[oldCount - removeCount];
      if (getEditState().lyricsAssetsStartIndex > 0) {
        System.arraycopy(subAssets, 0, appendSass, 0, getEditState().lyricsAssetsStartIndex);
      }
      if (getEditState().lyricsAssetsEndIndex < oldCount) {
        System.arraycopy(subAssets, getEditState().lyricsAssetsEndIndex, appendSass,
            getEditState().lyricsAssetsStartIndex,
            oldCount - getEditState().lyricsAssetsEndIndex);
      }
      getEditState().project.animatedSubAssets = appendSass;
      // The range is reset to 0..0, so a second call is a no-op and the next append records a
      // fresh range.
      getEditState().lyricsAssetsStartIndex = 0;
      getEditState().lyricsAssetsEndIndex = 0;
      refreshPlayer();
    }
  }
}
