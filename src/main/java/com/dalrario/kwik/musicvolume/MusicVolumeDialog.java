package com.dalrario.kwik.musicvolume;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;

/**
 * The music panel over an editor: the music (its name), the music's volume and the video's own
 * (0 to 1, in hundredths), and the music library, whose pick ("music_info" of its result) becomes
 * the edit's music. The preview keeps playing under it.
 */
public class MusicVolumeDialog extends BaseFragment2 {
  private static final int PICK_MUSIC = 801;

  /** Hears the volumes moved. */
  public interface MusicVolumeListener {
    void onVoiceVolumeChanged(float volume);

    void onMusicVolumeChanged(float volume);
  }

  /** Hears the music picked in the library. */
  public interface OnMusicChangedListener {
    void onMusicChanged(MusicInfo musicInfo);
  }

  private MusicInfo musicInfo;
  private VolumeInfo volumeInfo;
  private MusicVolumeListener volumeListener;
  private OnMusicChangedListener musicListener;
  private TextView nameView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.music_volume_dialog, container, false);
    view.setClickable(true);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    nameView = view.findViewById(R.id.music_volume_name);
    showMusic();
    SeekBar musicBar = view.findViewById(R.id.music_volume_bar);
    SeekBar voiceBar = view.findViewById(R.id.original_volume_bar);
    musicBar.setProgress(Math.round(volumeInfo.musicVolume * 100));
    voiceBar.setProgress(Math.round(volumeInfo.voiceVolume * 100));
    musicBar.setOnSeekBarChangeListener(new VolumeBarListener(true));
    voiceBar.setOnSeekBarChangeListener(new VolumeBarListener(false));
    view.findViewById(R.id.music_library).setOnClickListener(v -> openLibrary());
    view.findViewById(R.id.back).setOnClickListener(v -> dismiss());
  }

  private void openLibrary() {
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
    if (nameView != null) {
      nameView.setText(musicInfo == null || musicInfo.music == null ? "" : musicInfo.music.name);
    }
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

    /** The editor's preview (it goes on playing), its music (null for none) and its volumes. */
    public MusicVolumeBuilder(MediaEditor editor, MusicInfo musicInfo, VolumeInfo volumeInfo) {
      dialog.musicInfo = musicInfo;
      dialog.volumeInfo = volumeInfo;
    }

    public MusicVolumeBuilder setVolumeListener(MusicVolumeListener listener) {
      dialog.volumeListener = listener;
      return this;
    }

    public MusicVolumeBuilder setOnMusicChangedListener(OnMusicChangedListener listener) {
      dialog.musicListener = listener;
      return this;
    }

    public MusicVolumeDialog build() {
      return dialog;
    }
  }
}
