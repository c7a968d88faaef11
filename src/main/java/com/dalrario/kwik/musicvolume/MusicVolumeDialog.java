package com.dalrario.kwik.musicvolume;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BottomPanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.util.TimeFormatter;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * The music panel: the music (with how much of it plays: the video's length, when the editor gives
 * it), the music's volume and the video's own (0 to 1, in hundredths), and the music library, whose
 * pick ("music_info" of its result) becomes the edit's music.
 */
public class MusicVolumeDialog extends BottomPanelFragment {
  private static final int PICK_MUSIC = 801;

  /** Hears the volumes moved. */
  public interface MusicVolumeListener {
    void onMusicVolumeChanged(float scale);

    void onVoiceVolumeChanged(float scale);
  }

  /** Hears the music picked. */
  public interface OnMusicChangedListener {
    void onMusicChanged(MusicInfo musicInfo);
  }

  /** Hears the panel left for the library, or the music tapped. */
  public interface MusicVolumeDismissListener {
    void onOpenLibrary();

    void onOpenMusic();
  }

  private MusicInfo musicInfo;
  private VolumeInfo volumeInfo;
  private EditorSdk2.VideoEditorProject project;
  private VideoClipResult clipResult;
  private MusicVolumeListener volumeListener;
  private OnMusicChangedListener musicListener;
  private MusicVolumeDismissListener dismissListener;
  private TextView nameView;

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.music_volume_dialog, container, false);
  }

  @Override
  protected void onViewCreated(View view) {
    nameView = view.findViewById(R.id.music_volume_name);
    showMusic();
    SeekBar musicBar = view.findViewById(R.id.music_volume_bar);
    SeekBar originalBar = view.findViewById(R.id.original_volume_bar);
    musicBar.setProgress(Math.round(volumeInfo.musicVolume * 100));
    originalBar.setProgress(Math.round(volumeInfo.voiceVolume * 100));
    musicBar.setOnSeekBarChangeListener(new VolumeBarListener(true));
    originalBar.setOnSeekBarChangeListener(new VolumeBarListener(false));
    nameView.setOnClickListener(v -> {
      if (dismissListener != null) {
        dismissListener.onOpenMusic();
      }
    });
    view.findViewById(R.id.music_library).setOnClickListener(v -> openLibrary());
    view.findViewById(R.id.back).setOnClickListener(v -> dismiss());
  }


  private void openLibrary() {
    if (dismissListener != null) {
      dismissListener.onOpenLibrary();
    }
    BaseActivity activity = (BaseActivity) getActivity();
    activity.startActivityForCallback(
        ModuleManager.get(MusicModuleBridge.class).buildStartChooseEditMusicIntent(activity),
        PICK_MUSIC, data -> {
          MusicInfo picked = data == null ? null : data.getParcelableExtra("music_info");
          if (picked != null) {
            musicInfo = picked;
            showMusic();
            if (musicListener != null) {
              musicListener.onMusicChanged(picked);
            }
          }
        });
  }

  private void showMusic() {
    if (musicInfo == null || musicInfo.music == null) {
      nameView.setText("");
      return;
    }
    if (clipResult == null && project == null) {
      nameView.setText(musicInfo.music.name);
      return;
    }
    long playedMs = clipResult != null ? clipResult.getDuration()
        : (long) (EditorSdk2Utils.getComputedDuration(project) * 1000);
    nameView.setText(musicInfo.music.name + " (" + TimeFormatter.format(playedMs) + ")");
  }

  private final class VolumeBarListener implements SeekBar.OnSeekBarChangeListener {
    private final boolean music;

    VolumeBarListener(boolean music) {
      this.music = music;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      if (volumeListener == null) {
        return;
      }
      if (music) {
        volumeListener.onMusicVolumeChanged(progress / 100f);
      } else {
        volumeListener.onVoiceVolumeChanged(progress / 100f);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
  }

  /** Sets the panel up before it shows. */
  public static class MusicVolumeBuilder {
    private final MusicVolumeDialog dialog = new MusicVolumeDialog();

    /** The editor's preview (the panel leaves it playing), its music (null for none) and volumes. */
    public MusicVolumeBuilder(MediaEditor editor, MusicInfo musicInfo, VolumeInfo volumeInfo) {
      dialog.musicInfo = musicInfo;
      dialog.volumeInfo = volumeInfo;
    }

    public MusicVolumeBuilder setVideoClipResult(VideoClipResult clipResult) {
      dialog.clipResult = clipResult;
      return this;
    }

    public MusicVolumeBuilder setVideoProject(EditorSdk2.VideoEditorProject project) {
      dialog.project = project;
      return this;
    }

    public MusicVolumeBuilder setVolumeListener(MusicVolumeListener listener) {
      dialog.volumeListener = listener;
      return this;
    }

    public MusicVolumeBuilder setOnMusicChangedListener(OnMusicChangedListener listener) {
      dialog.musicListener = listener;
      return this;
    }

    public MusicVolumeBuilder setDismissListener(MusicVolumeDismissListener listener) {
      dialog.dismissListener = listener;
      return this;
    }

    public MusicVolumeDialog build() {
      return dialog;
    }
  }
}
