package com.dalrario.kwik.edit.video.trim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BottomPanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.util.TimeFormatter;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * The trim panel over the untrimmed video: two bars pick the start and the end (ms, at least
 * MIN_DURATION_MS apart), the preview seeks to the handle moved; done hands the range to the
 * callback, back leaves the trim as it was.
 */
public class TrimEditor extends BottomPanelFragment {
  static final long MIN_DURATION_MS = 1000;

  /** Hears the range chosen. */
  public interface Callback {
    void onTrimResult(VideoClipResult result);
  }

  private EditorSdk2.VideoEditorProject project;
  private VideoClipResult clipResult;
  private MediaEditor editor;
  private Callback callback;
  private long durationMs;
  private SeekBar startBar;
  private SeekBar endBar;
  private TextView rangeView;

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.video_edit_trim_fragment, container, false);
  }

  @Override
  protected void onViewCreated(View view) {
    durationMs = (long) (EditorSdk2Utils.getComputedDuration(project) * 1000);
    startBar = view.findViewById(R.id.trim_start_bar);
    endBar = view.findViewById(R.id.trim_end_bar);
    rangeView = view.findViewById(R.id.trim_range);
    startBar.setMax((int) durationMs);
    endBar.setMax((int) durationMs);
    startBar.setProgress(clipResult != null ? (int) clipResult.startTime : 0);
    endBar.setProgress(clipResult != null ? (int) clipResult.endTime : (int) durationMs);
    SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        keepApart(bar == startBar);
        editor.seekTo(bar.getProgress() / 1000.0);
        showRange();
      }

      @Override
      public void onStartTrackingTouch(SeekBar bar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar bar) {
      }
    };
    startBar.setOnSeekBarChangeListener(listener);
    endBar.setOnSeekBarChangeListener(listener);
    showRange();
    view.findViewById(R.id.trim_done).setOnClickListener(v -> {
      callback.onTrimResult(getResult());
      dismiss();
      EditLogger.logTrimDone();
    });
    view.findViewById(R.id.back).setOnClickListener(v -> {
      dismiss();
      EditLogger.logTrimCancel();
    });
  }


  /** The range the bars show, with the project's width. */
  VideoClipResult getResult() {
    VideoClipResult result = new VideoClipResult(startBar.getProgress(), endBar.getProgress());
    result.width = EditorSdk2Utils.getComputedWidth(project);
    return result;
  }

  // Moves the other bar so the range never gets shorter than MIN_DURATION_MS.
  private void keepApart(boolean startMoved) {
    long gap = Math.min(MIN_DURATION_MS, durationMs);
    if (endBar.getProgress() - startBar.getProgress() >= gap) {
      return;
    }
    if (startMoved) {
      endBar.setProgress((int) Math.min(durationMs, startBar.getProgress() + gap));
      startBar.setProgress((int) (endBar.getProgress() - gap));
    } else {
      startBar.setProgress((int) Math.max(0, endBar.getProgress() - gap));
      endBar.setProgress((int) (startBar.getProgress() + gap));
    }
  }

  private void showRange() {
    rangeView.setText(TimeFormatter.format(startBar.getProgress()) + " - "
        + TimeFormatter.format(endBar.getProgress()));
  }

  /** Sets the panel up before it shows. */
  public static class Builder {
    private final TrimEditor editor = new TrimEditor();

    public Builder setProject(EditorSdk2.VideoEditorProject project) {
      editor.project = project;
      return this;
    }

    /** The trim the video has now; null for none. */
    public Builder setClipResult(VideoClipResult clipResult) {
      editor.clipResult = clipResult;
      return this;
    }

    public Builder setEditor(MediaEditor mediaEditor) {
      editor.editor = mediaEditor;
      return this;
    }

    public Builder setCallback(Callback callback) {
      editor.callback = callback;
      return this;
    }

    public TrimEditor build() {
      return editor;
    }
  }
}
