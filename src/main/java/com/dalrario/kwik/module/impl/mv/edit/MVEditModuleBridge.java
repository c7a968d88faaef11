/*
 * ModuleBridge contract for MV editing: it builds an Intent from MVEditIntentParams, creates an
 * InitModule, and produces lyric AnimatedSubAssets for an editor project at a given width, height
 * and duration in milliseconds.
 */
package com.dalrario.kwik.module.impl.mv.edit;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.module.impl.ModuleBridge;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public interface MVEditModuleBridge extends ModuleBridge {
    Intent buildMVEditIntent(MVEditIntentParams intentParams);

    InitModule createInitModule();

    EditorSdk2.AnimatedSubAsset[] createLyricsAnimatedSubAssets(EditorSdk2.VideoEditorProject project, Lyrics lyrics, int width, int height, int durationMs);
}
