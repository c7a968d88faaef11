package com.dalrario.kwik.edit.video.duration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BottomPanelFragment;
import com.dalrario.kwik.edit.R;

import java.util.Locale;

/**
 * How long each photo of a photo movie shows: several photos take 1 to 4 s, one photo 10 to 17 s,
 * in tenths of a second. The listener hears each change, then the save, or the cancel with the
 * duration the panel opened with.
 */
public class DurationDialog extends BottomPanelFragment {
  /** Hears the duration chosen, in seconds. */
  public interface DurationListener {
    void onCancel(float originalDuration, float selectedDuration);

    void onSave(float newDuration);

    void onChange(float duration);
  }

  private int imageCount;
  private float frameDuration;
  private float originalDuration;
  private DurationListener listener;
  private TextView valueView;

  public void setImageCount(int imageCount) {
    this.imageCount = imageCount;
  }

  public void setFrameDuration(float frameDuration) {
    this.frameDuration = frameDuration;
    this.originalDuration = frameDuration;
  }

  public void setDurationListener(DurationListener listener) {
    this.listener = listener;
  }

  /** The shortest duration a photo may take. */
  float getMinDuration() {
    return imageCount > 1 ? 1.0f : 10.0f;
  }

  float getMaxDuration() {
    return imageCount > 1 ? 4.0f : 17.0f;
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.video_edit_duration_fragment, container, false);
  }

  @Override
  protected void onViewCreated(View view) {
    valueView = view.findViewById(R.id.duration_value);
    SeekBar bar = view.findViewById(R.id.duration_bar);
    bar.setMax(Math.round((getMaxDuration() - getMinDuration()) * 10));
    bar.setProgress(Math.round((Math.max(getMinDuration(), Math.min(frameDuration, getMaxDuration())) - getMinDuration()) * 10));
    showValue();
    bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        frameDuration = getMinDuration() + progress / 10f;
        showValue();
        listener.onChange(frameDuration);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    view.findViewById(R.id.duration_save).setOnClickListener(v -> {
      listener.onSave(frameDuration);
      dismiss();
    });
    view.findViewById(R.id.back).setOnClickListener(v -> {
      listener.onCancel(originalDuration, frameDuration);
      dismiss();
    });
  }


  private void showValue() {
    valueView.setText(String.format(Locale.US, "%.1fs", frameDuration));
  }
}
