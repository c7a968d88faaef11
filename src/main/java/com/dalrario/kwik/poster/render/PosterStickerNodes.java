package com.dalrario.kwik.poster.render;

import android.net.Uri;

import com.dalrario.kwik.poster.model.PosterLayoutParams;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.icon.provider.InfoIconProvider;
import com.dalrario.kwik.sticker.icon.provider.PathIconProvider;
import com.dalrario.kwik.sticker.icon.util.StickerPathResolver;

import java.io.File;

/**
 * The poster nodes made from picked icon stickers (moved out of PosterViewFactory, which the poster
 * layout needs without the sticker classes).
 */
public final class PosterStickerNodes {

    /**
     * Paths ending in .gif become type 3 and others type 0. The sticker must come from a path or
     * info provider, because the resolved path is used at once.
     */
    public static PosterNode newStickerNode(IconSticker sticker, int level, int cX, int cY) {
        final String path = resolveStickerPath(sticker);
        final boolean isGif = path.endsWith(".gif");
        PosterNode posterNode = new PosterNode();
        posterNode.type = isGif ? 3 : 0;
        // Stored as a file URI string, which bindImage and the exporter parse back.
        posterNode.path = Uri.fromFile(new File(path)).toString();
        posterNode.stickerId = sticker.getText();
        posterNode.layoutParams = new PosterLayoutParams();
        posterNode.layoutParams.width = sticker.getIntrinsicWidth();
        posterNode.layoutParams.height = sticker.getIntrinsicHeight();
        posterNode.layoutParams.anchorPoint = 4;
        posterNode.layoutParams.anchorX = cX;
        posterNode.layoutParams.anchorY = cY;
        posterNode.layoutParams.scale = 1f;
        posterNode.layoutParams.rotation = 0f;
        posterNode.layoutParams.level = level;
        posterNode.layoutParams.controlFlag = 11;
        return posterNode;
    }

    private static String resolveStickerPath(IconSticker sticker) {
        if (sticker.getProvider() instanceof PathIconProvider) {
            IconStickerAction ia = (IconStickerAction) sticker.getAction();
            return ia.path;
        } else if (sticker.getProvider() instanceof InfoIconProvider) {
            IconStickerAction ia = (IconStickerAction) sticker.getAction();
            return StickerPathResolver.resolve(ia.stickerInfo).getPath();
        }
        return null;
    }

}
