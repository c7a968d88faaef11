package com.dalrario.kwik.mvedit.lyrics.subtitle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.model.Size;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the lyrics sung during a part of the music into sub assets of a project: one image of each
 * line's text, shown from the line's start until the next line's (or the end), near the bottom of
 * the frame. Times are milliseconds of the music: its part starts at startMs and lasts durationMs
 * (at most clipDurationMs).
 */
public class SubtitleRenderer {
    private static final float TEXT_SIZE_RATIO = 0.05f;

    private final Lyrics lyrics;
    private final int startMs;
    private final int durationMs;
    private final int clipDurationMs;
    private final EditorSdk2.VideoEditorProject project;
    private final Size size;

    public SubtitleRenderer(Lyrics lyrics, int startMs, int durationMs, int clipDurationMs,
            EditorSdk2.VideoEditorProject project, Size size) {
        this.lyrics = lyrics;
        this.startMs = startMs;
        this.durationMs = durationMs;
        this.clipDurationMs = clipDurationMs;
        this.project = project;
        this.size = size;
    }

    public List<EditorSdk2.AnimatedSubAsset> buildClips() {
        List<EditorSdk2.AnimatedSubAsset> clips = new ArrayList<>();
        if (lyrics == null || CollectionUtils.isEmpty(lyrics.lines)) {
            return clips;
        }
        int endMs = startMs + Math.min(durationMs, clipDurationMs > 0 ? clipDurationMs : durationMs);
        File dir = new File(AppStorage.getTempDir(), "lyrics");
        for (int i = 0; i < lyrics.lines.size(); i++) {
            LyricsLine line = lyrics.lines.get(i);
            int lineEnd = i + 1 < lyrics.lines.size() ? lyrics.lines.get(i + 1).start : endMs;
            int from = Math.max(line.start, startMs);
            int to = Math.min(lineEnd, endMs);
            if (to <= from || line.text == null || line.text.isEmpty()) {
                continue;
            }
            try {
                File image = new File(dir, System.nanoTime() + "_" + i + ".png");
                BitmapUtils.saveBitmap(drawLine(line.text), image.getAbsolutePath(), 100);
                EditorSdk2.AnimatedSubAsset clip = EditorSdk2Utils.openAnimatedSubAsset(image.getAbsolutePath());
                clip.displayRange = EditorSdk2Utils.createTimeRange((from - startMs) / 1000d, (to - from) / 1000d);
                EditorSdk2.SubAssetAnimationKeyFrame frame = new EditorSdk2.SubAssetAnimationKeyFrame();
                frame.assetTransformation = EditorSdk2Utils.createIdentityTransform();
                frame.assetTransformation.positionY = 85;
                frame.duration = clip.displayRange.duration;
                clip.keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[] {frame};
                clips.add(clip);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return clips;
    }

    private Bitmap drawLine(String text) {
        int width = Math.max(size.width, 1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(width * TEXT_SIZE_RATIO, 12));
        paint.setTextAlign(Paint.Align.CENTER);
        int height = (int) (paint.getTextSize() * 1.5f) + 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, width / 2f, paint.getTextSize(), paint);
        return bitmap;
    }
}
