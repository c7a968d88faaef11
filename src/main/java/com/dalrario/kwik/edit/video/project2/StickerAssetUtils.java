/*
 * Turns a sticker drawable into an editor SDK animated sub-asset. exportStickerImage yields an
 * image file path: either a copied icon source, or an untransformed rendering cached as a PNG in
 * the project's sticker directory. createStickerAnimatedAsset opens that file and sets its display
 * range from the sticker's anchors clamped to the clip. It then gives the asset one keyframe built
 * from the sticker's on-screen position, scale and rotation. Sizes come from the project's origin
 * dimensions and, when set, its background ratio.
 */
package com.dalrario.kwik.edit.video.project2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.image.loader.ImageLoader;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.icon.cache.IconStickerCache;
import com.dalrario.kwik.sticker.icon.provider.InfoIconProvider;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.file.FileUtils;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.AnimatedSubAsset;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.SubAssetAnimationKeyFrame;

import java.io.File;
import java.io.IOException;

public final class StickerAssetUtils {
    /**
     * Both anchors go through clampTimeToClip and the range's length is their difference, so a
     * range from 2.0 to 5.0 lasts 3.0. Because the asset carries a single keyframe, its transform
     * and full opacity hold for that whole span.
     */
    public static AnimatedSubAsset createStickerAnimatedAsset(EditProject project, StickerDrawable sticker) throws EditorSdk2InternalErrorException, IOException {
        AnimatedSubAsset animatedSubAsset = EditorSdk2Utils.openAnimatedSubAsset(exportStickerImage(project, sticker));
        double startTime = ClipTimeUtils.clampTimeToClip(sticker.getAnchorX(), project.videoEditorProject, project.videoClipResult);
        double endTime = ClipTimeUtils.clampTimeToClip(sticker.getAnchorY(), project.videoEditorProject, project.videoClipResult);
        animatedSubAsset.displayRange = EditorSdk2Utils.createTimeRange(startTime, endTime - startTime);
        float paddedWidth = project.originProjectWidth;
        float paddedHeight = project.originProjectHeight;
        // With a background ratio, one side is widened to that ratio the same way
        // applyPaddingBackground sizes the output: portrait or square keeps the height and derives
        // the width, landscape keeps the width and derives the height.
        if (!(project.backgroundProject == null || project.backgroundProject.ratio == null)) {
            VideoBackgroundRatioResource videoBackgroundRatioResource = project.backgroundProject.ratio;
            if (project.originProjectWidth <= project.originProjectHeight) {
                float ratioWidth = (videoBackgroundRatioResource.width * project.originProjectHeight) / videoBackgroundRatioResource.height;
                // Adding the remainder mod 2 rounds an odd width up to even, so 1081 becomes 1082
                // while 1080 stays; the height on the landscape branch gets no such adjustment.
                paddedWidth = ratioWidth + (ratioWidth % 2.0f);
            } else {
                paddedHeight = (videoBackgroundRatioResource.height * project.originProjectWidth) / videoBackgroundRatioResource.width;
            }
        }
        float scaleFactor = 1.0f;
        int computedWidth = EditorSdk2Utils.getComputedWidth(project.videoEditorProject);
        // Without an explicit output size, the factor is computedWidth over the bounds width,
        // otherwise paddedWidth over the bounds width. Either applies only when paddedWidth ≥
        // computedWidth, and is otherwise 1. For example, 1920 over 960 gives 2.
        if (project.videoEditorProject.projectOutputWidth <= 0 || project.videoEditorProject.projectOutputHeight <= 0) {
            if (paddedWidth >= ((float) computedWidth)) {
                scaleFactor = ((float) computedWidth) / sticker.getBounds().width();
            }
        } else if (paddedWidth >= computedWidth) {
            scaleFactor = paddedWidth / sticker.getBounds().width();
        }
        // Position is a fraction of the sticker's bounds, so a centre x of 540 in bounds 1080 wide
        // gives 0.5 before toPercent. Scale is the sticker's own scale times scaleFactor, the same
        // on both axes.
        float x = sticker.getX() / sticker.getBounds().width();
        float y = sticker.getY() / sticker.getBounds().height();
        double scaleX = sticker.getScale() * scaleFactor;
        double scaleY = sticker.getScale() * scaleFactor;
        float rotation = sticker.getRotation();
        SubAssetAnimationKeyFrame subAssetAnimationKeyFrame = new SubAssetAnimationKeyFrame();
        subAssetAnimationKeyFrame.assetTransformation = EditorSdk2Utils.createIdentityTransform();
        subAssetAnimationKeyFrame.assetTransformation.positionX = EditorProjectUtils.toPercent(x);
        subAssetAnimationKeyFrame.assetTransformation.positionY = EditorProjectUtils.toPercent(y);
        subAssetAnimationKeyFrame.assetTransformation.scaleX = EditorProjectUtils.toPercent(scaleX);
        subAssetAnimationKeyFrame.assetTransformation.scaleY = EditorProjectUtils.toPercent(scaleY);
        subAssetAnimationKeyFrame.assetTransformation.rotate = rotation;
        subAssetAnimationKeyFrame.assetTransformation.opacity = 100.0d;
        animatedSubAsset.keyFrames = new SubAssetAnimationKeyFrame[]{subAssetAnimationKeyFrame};
        return animatedSubAsset;
    }

    /**
     * Returns a path for openAnimatedSubAsset. Icons whose provider is an InfoIconProvider are
     * copied under their source file name. Every other sticker is drawn once and reused while its
     * PNG exists, so a sticker whose action keeps the same hashCode is not redrawn.
     */
    private static String exportStickerImage(EditProject project, StickerDrawable sticker) {
        if (sticker instanceof IconSticker) {
            IconSticker iconDrawable = (IconSticker) sticker;
            if (iconDrawable.getProvider() instanceof InfoIconProvider) {
                File src = getIconStickerFile(iconDrawable);
                File dst = new File(getStickerDir(project), src.getName());
                try {
                    FileUtils.copyFile(src, dst);
                } catch (IOException e) {
                    // The sub-asset then has no file, as with a sticker that failed to render.
                }
                return dst.getAbsolutePath();
            }
        }
        File dir = getStickerDir(project);
        // The result of mkdirs is ignored; it is also false when the directory already exists.
        boolean ignore = dir.mkdirs();
        // Stickers are keyed by the action's hashCode (a text's by its content, so actions with
        // equal hashes share one file; an icon's by the action itself).
        String keyName = String.valueOf(sticker.getAction().hashCode());
        File image = new File(dir, keyName + ".png");
        if (!image.exists()) {
            BitmapUtils.saveBitmap(renderStickerBitmap(sticker), image.getAbsolutePath(), 100);
        }
        return image.getAbsolutePath();
    }

    /**
     * Draws a fresh drawable made from a copy of the action, so the on-screen sticker's bounds,
     * position, scale and rotation are left untouched. The copy is centred in a bitmap of the
     * sticker's intrinsic size with scale 1 and rotation 0, leaving placement to the keyframe. Any
     * sticker that is not a TextStickerDrawable must carry an IconStickerAction, or the cast
     * fails.
     */
    private static Bitmap renderStickerBitmap(StickerDrawable sticker) {
        StickerDrawable copyDrawable;
        if (sticker instanceof TextStickerDrawable) {
            copyDrawable = new TextStickerDrawable((TextStickerAction) sticker.getAction().copy());
        } else {
            copyDrawable = new IconSticker((IconStickerAction) sticker.getAction().copy());
        }
        int intrinsicWidth = sticker.getIntrinsicWidth();
        int intrinsicHeight = sticker.getIntrinsicHeight();
        copyDrawable.setBounds(new Rect(0, 0, intrinsicWidth, intrinsicHeight));
        copyDrawable.setX(intrinsicWidth / 2.0f);
        copyDrawable.setY(intrinsicHeight / 2.0f);
        copyDrawable.setScale(1.0f);
        copyDrawable.setRotation(0.0f);
        // createBitmap throws IllegalArgumentException when either intrinsic dimension is zero or
        // negative.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        copyDrawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The provider's source is tried as a local path first. Otherwise the icon cache file for the
     * sticker's id with a gif extension is used, and ImageLoader is asked to fill it only when it
     * does not exist yet. The cache file is returned either way.
     */
    private static File getIconStickerFile(IconSticker drawable) {
        String url = ((InfoIconProvider) drawable.getProvider()).getSource();
        File file = new File(url);
        if (file.exists()) {
            return file;
        }
        File cachedFile = IconStickerCache.getInstance().getCacheFile(((IconStickerAction) drawable.getAction()).stickerInfo.stickerId, "gif");
        if (!cachedFile.exists()) {
            ImageLoader.load(url, cachedFile.getAbsolutePath(), null, null);
        }
        return cachedFile;
    }

    /**
     * Each project's exported sticker images live in a folder named by its stickerDirName under
     * the app's edit directory.
     */
    public static File getStickerDir(EditProject project) {
        return new File(AppStorage.getEditDir(), project.stickerDirName);
    }
}
