package com.dalrario.kwik.mvedit;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.mvedit.lyrics.subtitle.SubtitleRenderer;
import com.dalrario.util.model.Size;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

/** Opens the MV editor, MVEditActivity; makes lyrics into sub assets of a project. */
public class MVEditModuleBridgeImpl implements MVEditModuleBridge {
  @Override
  public Intent buildMVEditIntent(MVEditIntentParams intentParams) {
    return new Intent(AppContext.get(), MVEditActivity.class)
        .putExtra(MVEditActivity.KEY_PARAMS, intentParams);
  }

  /** The MV editor's step of the app's start; it has no work of its own yet. */
  @Override
  public InitModule createInitModule() {
    return new InitModule() {
    };
  }

  /** The lyrics of the music's first durationMs, at the bottom of a width x height frame. */
  @Override
  public EditorSdk2.AnimatedSubAsset[] createLyricsAnimatedSubAssets(
      EditorSdk2.VideoEditorProject project, Lyrics lyrics, int width, int height, int durationMs) {
    List<EditorSdk2.AnimatedSubAsset> clips = new SubtitleRenderer(lyrics, 0, durationMs,
        durationMs, project, new Size(width, height)).buildClips();
    return clips.toArray(new EditorSdk2.AnimatedSubAsset[0]);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
