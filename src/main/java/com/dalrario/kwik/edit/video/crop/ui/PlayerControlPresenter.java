/*
 * Drives preview playback inside the crop panel through a play/pause toggle, current-time and
 * duration labels, and a seek bar kept in step with the MediaEditor. On bind it registers a player
 * listener, whose time updates move the label and the bar. It also registers a fragment lifecycle
 * callback that re-applies the play or pause state when a fragment of the host resumes. onUnbind
 * removes both registrations. The playing flag records the intended state and is changed by play,
 * pause and the seek-touch handlers through them.
 */
package com.dalrario.kwik.edit.video.crop.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.crop.ui.model.CropModel;
import com.dalrario.kwik.edit.video.crop.ui.viewmodel.CropViewModel;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.TimeFormatter;
import com.kwai.video.editorsdk2.PreviewPlayer;

public class PlayerControlPresenter extends BasePresenter<CropModel, CropViewModel> implements SeekBar.OnSeekBarChangeListener {

  ImageView playButton;
  private TextView playTime;
  private TextView durationView;
  private SeekBar seekBar;

  private boolean seeking;
  private boolean wasPlayingBeforeSeek;
  /**
   * Starts true, which matches the button being selected at bind.
   */
  boolean playing = true;

  private MediaEditor.PlayerListener listener = new MediaEditor.PlayerListener() {
    @Override
    public void onTimeUpdate(PreviewPlayer player, double time) {
      updateTime((long) DoubleTimeUnit.SECONDS.toMillis(time));
    }
  };
  // Restores the playback state when fragments of the host activity change.
  private FragmentManager.FragmentLifecycleCallbacks fragmentCallback = new FragmentManager.FragmentLifecycleCallbacks() {
    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
      if (playing) play();
      else pause();
    }
  };

  @Override
  protected void onCreate() {
    super.onCreate();
    playButton = findViewById(R.id.play_btn);
    playTime = findViewById(R.id.play_time);
    durationView = findViewById(R.id.duration);
    seekBar = findViewById(R.id.video_seek_bar);
  }

  @Override
  protected void onBind(CropModel model, CropViewModel target) {
    super.onBind(model, target);
    if (!isBound()) {
      playButton.setImageDrawable(DesignDrawables.getStateDrawable(R.drawable.ic_download_play, R.drawable.ic_download_pause));
    }
    // The selected state tracks playing, and play() and pause() keep the two in step.
    playButton.setSelected(true);
    playButton.setOnClickListener(this::onPlayClick);
    playTime.setText(TimeFormatter.format(0L));
    durationView.setText(TimeFormatter.format(model.getDuration()));
    seekBar.setOnSeekBarChangeListener(this);
    target.mediaEditor.addPlayerListener(listener);
    // Passing false keeps this non-recursive, so only fragments of the activity's own manager
    // trigger it, not child fragments.
    target.activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallback, false);
  }

  private void onPlayClick(View v) {
    if (playing) pause();
    else play();
  }

  void play() {
    playing = true;
    getCallerContext().mediaEditor.play();
    playButton.setSelected(true);
  }

  void pause() {
    playing = false;
    getCallerContext().mediaEditor.pause();
    playButton.setSelected(false);
  }

  @Override
  protected void onUnbind() {
    getCallerContext().mediaEditor.removePlayerListener(listener);
    getCallerContext().activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallback);
    super.onUnbind();
  }

  /**
   * For example, 3000 ms of a 12000 ms duration gives progress 0.25, which with a max of 100 sets
   * the bar to 25. A duration of 0 gives 0.
   */
  void updateTime(long millis) {
    CropModel model = getModel();
    playTime.setText(TimeFormatter.format(millis));
    // While the user is dragging, the bar is left alone so it does not fight the thumb.
    if (!seeking) {
      long duration = model.getDuration();
      float progress = duration == 0 ? 0 : (float) millis / duration;
      // The listener is removed around setProgress so that a programmatic move does not reach
      // onProgressChanged and seek the player again.
      seekBar.setOnSeekBarChangeListener(null);
      seekBar.setProgress((int) (seekBar.getMax() * progress));
      seekBar.setOnSeekBarChangeListener(this);
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    double duration = DoubleTimeUnit.MILLISECONDS.toSeconds(getModel().getDuration());
    getCallerContext().mediaEditor.seekTo(duration * progress / seekBar.getMax());
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    seeking = true;
    // The assignment records whether playback was running and pauses it during the drag.
    // onStopTrackingTouch resumes playback only in that case.
    if (wasPlayingBeforeSeek = playing) pause();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    seeking = false;
    if (wasPlayingBeforeSeek) play();
  }

}
