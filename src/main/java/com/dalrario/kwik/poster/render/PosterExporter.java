/*
 * Turns a poster model into inputs for the video editor SDK. createVideoProject wraps the single
 * image from renderPosterImage into a photo-movie project. buildSubAssets walks the laid-out
 * children of a PosterLayout and turns each one into an animated sub-asset, either by opening an
 * image node's file or by drawing the child into a PNG under savedPath. Failures are passed to
 * ErrorReporter and end in a null result or a skipped child, never a thrown exception.
 */
package com.dalrario.kwik.poster.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterLayoutParams;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.DelayedRunner;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PosterExporter {
    /**
     * Returns null both when renderPosterImage yields no path and when building the project
     * throws, so callers must null-check.
     */
    public static EditorSdk2.VideoEditorProject createVideoProject(PosterItem posterItem) {
        try {
            String posterImage = PosterExporter.renderPosterImage(posterItem);
            if (posterImage == null) {
                return null;
            }
            return EditorProjectUtils.createPhotoMovieProject(
                    new String[]{posterImage}, 10f);
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return null;
    }

    /**
     * Each child must carry PosterLayout.PosterLayoutParams with its node set, as applyLayout
     * does. A child that fails for any reason is reported and left out, so the list can be shorter
     * than the child count.
     */
    public static List<EditorSdk2.AnimatedSubAsset> buildSubAssets(PosterLayout posterLayout,
                                                                   PosterItem posterItem, File savedPath) {
        List<EditorSdk2.AnimatedSubAsset> subAssets = new ArrayList<>();
        int childCount = posterLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                View child = posterLayout.getChildAt(i);
                PosterLayout.PosterLayoutParams playoutParams = (PosterLayout.PosterLayoutParams) child.getLayoutParams();
                PosterNode posterNode = playoutParams.node;
                PosterLayoutParams layoutParams = posterNode.layoutParams;
                final EditorSdk2.AnimatedSubAsset subAsset;
                final double scaleX;

                Rect childRect = new Rect();
                final int w = posterItem.layoutInfo.width;
                final int h = posterItem.layoutInfo.height;
                // Bounds are taken relative to the padded content area and use the unscaled layout
                // size, because getWidth and getHeight ignore view scale; the key frame applies
                // scale and rotation later.
                final int left = child.getLeft() - posterLayout.getPaddingLeft();
                final int top = child.getTop() - posterLayout.getPaddingTop();
                childRect.set(left, top, child.getWidth() + left, child.getHeight() + top);

                if (posterNode.type == 3 || posterNode.type == 0) {
                    // Image nodes are used directly, scaled from their source size
                    String path = Uri.parse(posterNode.path).getPath();
                    subAsset = EditorSdk2Utils.openAnimatedSubAsset(path);
                    int[] imageSize = BitmapUtils.getImageSize(path);
                    // Maps the source image onto its on-screen slot: a 200 px wide child showing a
                    // 400 px wide image gives 0.5.
                    scaleX = childRect.width() * 1d / imageSize[0];
                } else {
                    // Other nodes are rendered into a bitmap file
                    if (posterNode.type == 4 && TextUtils.isEmpty(posterNode.text)) {
                        // Only the model field is filled here, from the poem PosterTextRotator
                        // currently points at for this poster.
                        posterNode.text = PosterTextRotator.currentText(posterItem.id, posterNode);
                    }
                    // The bitmap is drawn at the child's own size, so it needs no source-to-slot
                    // ratio.
                    scaleX = 1d;
                    final Bitmap bitmap = Bitmap.createBitmap(
                            childRect.width(),
                            childRect.height(),
                            Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    DelayedRunner.run(() -> {
                        child.draw(c);
                        return Boolean.TRUE;
                    });
                    String fileName = System.currentTimeMillis() + "_" + i + ".png";
                    String cachePath = new File(savedPath, fileName).getAbsolutePath();
                    BitmapUtils.saveBitmap(bitmap, cachePath, 100);
                    subAsset = EditorSdk2Utils.openAnimatedSubAsset(cachePath);
                    // The node now points at the rendered PNG, so exporting changes the model.
                    posterNode.path = Uri.fromFile(new File(cachePath)).toString();
                }
                subAsset.displayRange = EditorSdk2Utils.createTimeRange(0d, 10d);
                EditorSdk2.SubAssetAnimationKeyFrame k1 = new EditorSdk2.SubAssetAnimationKeyFrame();
                k1.assetTransformation = EditorSdk2Utils.createIdentityTransform();
                // Position is the child's centre as a percentage of the poster size: a centre x of
                // 540 on a 1080 wide poster gives 50.
                k1.assetTransformation.positionX = (childRect.centerX() * 100d) / w;
                k1.assetTransformation.positionY = (childRect.centerY() * 100d) / h;
                k1.assetTransformation.scaleX = layoutParams.scale * 100d * scaleX;
                // Reuses the horizontal ratio on both axes, which keeps the asset's aspect ratio.
                k1.assetTransformation.scaleY = layoutParams.scale * 100d * scaleX;
                k1.assetTransformation.rotate = layoutParams.rotation;
                subAsset.keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[]{k1};
                subAssets.add(subAsset);
            } catch (Throwable t) {
                ErrorReporter.report(t);
            }
        }
        return subAssets;
    }

    /**
     * Reuses an existing background file unchanged; only when the file is absent does it write a
     * solid layoutInfo.backgroundColor fill at the layout size. Null means a null item, a null
     * layoutInfo or a failure.
     */
    public static String renderPosterImage(PosterItem posterItem) {
        if (posterItem == null || posterItem.layoutInfo == null) {
            return null;
        }
        try {
            PosterLayoutInfo layoutInfo = posterItem.layoutInfo;
            int width = layoutInfo.width;
            int height = layoutInfo.height;
            final File saveFile = PosterFiles.getBackgroundFile(posterItem);
            final String backgroundImage = saveFile.getAbsolutePath();
            if (!saveFile.exists()) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                bitmap.eraseColor(posterItem.layoutInfo.backgroundColor);
                BitmapUtils.saveBitmap(bitmap, backgroundImage, 1);
            }
            return backgroundImage;
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return null;
    }
}
