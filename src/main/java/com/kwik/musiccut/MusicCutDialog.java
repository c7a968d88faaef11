package com.kwik.musiccut;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.PanelFragment;

import java.util.Locale;

/**
 * A panel that moves the part of a music used (as long as the longest recording, or the whole
 * music when shorter) along the music: a slider sets where it starts, a bar shows it playing.
 */
public class MusicCutDialog extends PanelFragment {
  /** Hears the start move and the cut confirmed. */
  public interface MusicCutCallback {
    void onStartChanged(int startMS);

    void onCutConfirmed(int startMS, int durationMS);
  }

  private int start;
  private int musicDuration;
  private int cutDuration;
  private MusicCutCallback callback;
  private ProgressBar progressBar;

  /** The part starts at start (ms) in a music musicDuration long, and is at most maxDuration long. */
  public static MusicCutDialog create(int start, int musicDuration, int maxDuration) {
    MusicCutDialog dialog = new MusicCutDialog();
    dialog.start = start;
    dialog.musicDuration = musicDuration;
    dialog.cutDuration = Math.min(maxDuration, musicDuration);
    return dialog;
  }

  public void setCallback(MusicCutCallback callback) {
    this.callback = callback;
  }

  /** How far into the part the music plays, in milliseconds. */
  public void setProgress(int progress) {
    if (progressBar != null) {
      progressBar.setProgress(progress);
    }
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.music_cut_dialog, container, false);
    progressBar = view.findViewById(R.id.cut_progress);
    progressBar.setMax(cutDuration);
    TextView startText = view.findViewById(R.id.cut_start);
    startText.setText(format(start));
    SeekBar slider = view.findViewById(R.id.cut_slider);
    slider.setMax(Math.max(0, musicDuration - cutDuration));
    slider.setProgress(start);
    slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        start = progress;
        startText.setText(format(start));
        if (callback != null) {
          callback.onStartChanged(start);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    view.findViewById(R.id.cut_confirm).setOnClickListener(v -> {
      if (callback != null) {
        callback.onCutConfirmed(start, cutDuration);
      }
      dismiss();
    });
    return view;
  }

  @Override
  protected View getBottomBar() {
    return getView();
  }

  private static String format(int ms) {
    int seconds = ms / 1000;
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
  }
}
