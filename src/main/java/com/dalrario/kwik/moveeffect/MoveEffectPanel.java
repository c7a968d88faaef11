package com.dalrario.kwik.moveeffect;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.BottomPanelFragment;
import com.dalrario.kwik.model.MoveEffectPoint;
import com.dalrario.kwik.moveeffect.data.MoveEffectConfig;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.dalrario.kwik.moveeffect.presenter.model.MovePath;
import com.dalrario.kwik.moveeffect.presenter.model.step.MaskEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.MotionEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.MoveEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.SpeedEditStep;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

/**
 * The move-image panel over the editor's preview: motion paths drawn on the photo move it along
 * them (from where a path starts to where it ends), masks drawn hold their points still; the speed
 * bar sets how long one pass takes; undo takes back the last path or speed change. It edits the
 * move info it is given and tells its listener of each change, then of the cancel or confirm.
 */
public class MoveEffectPanel extends BottomPanelFragment {
  /** The slowest and quickest pass of the motion, in milliseconds. */
  static final int MIN_FRAME_TIME = 500;
  static final int MAX_FRAME_TIME = 5000;

  private MoveEffectListener listener;
  private EditorSdk2.VideoEditorProject videoProject;
  private MoveEditInfo info;
  private MoveEffectConfig preset;
  private boolean maskMode;
  private boolean playing = true;
  private MovePathView pathView;
  private SeekBar speedBar;

  public static class Builder {
    private final MoveEffectPanel panel = new MoveEffectPanel();

    public Builder setListener(MoveEffectListener listener) {
      panel.listener = listener;
      return this;
    }

    public Builder setVideoProject(EditorSdk2.VideoEditorProject project) {
      panel.videoProject = project;
      return this;
    }

    public Builder setMoveEditInfo(MoveEditInfo info) {
      panel.info = info;
      return this;
    }

    /** A move effect to start from when the info has no paths. */
    public Builder setPassThroughParams(MoveEffectConfig preset) {
      panel.preset = preset;
      return this;
    }

    public MoveEffectPanel build() {
      return panel;
    }
  }

  /** Whether a touch over the preview closes the panel; the panel's own touches there draw paths. */
  public void setInteractive(boolean interactive) {
    setCancelableOnTouchOutside(interactive);
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.move_effect_panel, container, false);
  }

  @Override
  protected void onViewCreated(View view) {
    pathView = view.findViewById(R.id.move_effect_paths);
    pathView.setVideoSize(EditorSdk2Utils.getComputedWidth(videoProject), EditorSdk2Utils.getComputedHeight(videoProject));
    pathView.setPaths(info.motionPaths, info.maskPaths);
    pathView.setOnPathListener(this::onPath);
    TextView motionView = view.findViewById(R.id.move_effect_motion);
    TextView maskView = view.findViewById(R.id.move_effect_mask);
    motionView.setSelected(true);
    motionView.setOnClickListener(v -> {
      maskMode = false;
      motionView.setSelected(true);
      maskView.setSelected(false);
    });
    maskView.setOnClickListener(v -> {
      maskMode = true;
      maskView.setSelected(true);
      motionView.setSelected(false);
    });
    speedBar = view.findViewById(R.id.move_effect_speed);
    speedBar.setMax(MAX_FRAME_TIME - MIN_FRAME_TIME);
    showFrameTime();
    speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      private long frameTimeBefore;

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          listener.onProgressChanged(MIN_FRAME_TIME + progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        frameTimeBefore = info.effectInfo.frameTime;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        info.effectInfo.frameTime = MIN_FRAME_TIME + seekBar.getProgress();
        info.currentSteps.add(new SpeedEditStep(frameTimeBefore, info.effectInfo.frameTime));
        onChanged();
      }
    });
    view.findViewById(R.id.move_effect_undo).setOnClickListener(v -> undo());
    TextView playView = view.findViewById(R.id.move_effect_play);
    playView.setOnClickListener(v -> {
      playing = !playing;
      playView.setText(playing ? R.string.move_effect_pause : R.string.move_effect_play);
      listener.onPlayStateChanged(playing, info);
    });
    view.findViewById(R.id.move_effect_cancel).setOnClickListener(v -> {
      listener.onCancel();
      dismiss();
    });
    view.findViewById(R.id.move_effect_confirm).setOnClickListener(v -> {
      listener.onConfirm(info);
      dismiss();
    });
    if (preset != null && info.motionPaths.isEmpty() && info.maskPaths.isEmpty()) {
      addPaths(preset.motionPaths, info.motionPaths, new MotionEditStep());
      addPaths(preset.maskPaths, info.maskPaths, new MaskEditStep());
      info.effectInfo.frameTime = preset.frameTime;
      showFrameTime();
      onChanged();
    }
  }

  private void addPaths(List<MovePath> from, List<MovePath> to, MoveEditStep step) {
    if (from != null) {
      for (MovePath path : from) {
        to.add(path);
        info.currentSteps.add(step);
      }
    }
  }

  private void onPath(MovePath path) {
    if (maskMode) {
      info.maskPaths.add(path);
      info.currentSteps.add(new MaskEditStep());
    } else if (path.points.size() > 1) {
      info.motionPaths.add(path);
      info.currentSteps.add(new MotionEditStep());
    } else {
      return;
    }
    onChanged();
  }

  /** Takes back the last step: its path, or the frame time it changed. */
  void undo() {
    if (info.currentSteps.isEmpty()) {
      return;
    }
    MoveEditStep step = info.currentSteps.remove(info.currentSteps.size() - 1);
    if (step instanceof SpeedEditStep) {
      info.effectInfo.frameTime = ((SpeedEditStep) step).preFrameTime;
      showFrameTime();
      listener.onProgressChanged(info.effectInfo.frameTime);
    } else {
      List<MovePath> paths = step instanceof MaskEditStep ? info.maskPaths : info.motionPaths;
      if (!paths.isEmpty()) {
        paths.remove(paths.size() - 1);
      }
    }
    onChanged();
  }

  private void showFrameTime() {
    speedBar.setProgress((int) Math.max(0, Math.min(MAX_FRAME_TIME, info.effectInfo.frameTime) - MIN_FRAME_TIME));
  }

  /**
   * The effect's points follow the paths: a motion path moves its first point to its last, each
   * point of a mask stays where it is.
   */
  private void onChanged() {
    boolean wasEnabled = !info.effectInfo.effectPoints.isEmpty();
    info.effectInfo.effectPoints.clear();
    for (MovePath path : info.motionPaths) {
      PointF from = path.points.get(0);
      PointF to = path.points.get(path.points.size() - 1);
      info.effectInfo.effectPoints.add(new MoveEffectPoint(Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y)));
    }
    for (MovePath path : info.maskPaths) {
      for (PointF point : path.points) {
        info.effectInfo.effectPoints.add(new MoveEffectPoint(Math.round(point.x), Math.round(point.y), Math.round(point.x), Math.round(point.y)));
      }
    }
    pathView.setPaths(info.motionPaths, info.maskPaths);
    if (wasEnabled == info.effectInfo.effectPoints.isEmpty()) {
      listener.onEnabledChanged(!wasEnabled);
    }
    listener.onInfoChanged(info);
    listener.onPreview(info);
  }
}
