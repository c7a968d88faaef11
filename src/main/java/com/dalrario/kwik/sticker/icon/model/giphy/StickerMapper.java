/*
 * Converts a Giphy item into a StickerInfo of type 2, copying the id plus the URL and size of one
 * chosen image rendition.
 */
package com.dalrario.kwik.sticker.icon.model.giphy;

import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.giphy.GiphyItem.GiphyImage;

public final class StickerMapper {
    public static StickerInfo toStickerInfo(GiphyItem giphyItem) {
        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.type = 2;
        stickerInfo.stickerId = giphyItem.id;
        GiphyImage pickRendition = pickRendition(giphyItem);
        stickerInfo.imageUrl = pickRendition.url;
        stickerInfo.width = pickRendition.width;
        stickerInfo.height = pickRendition.height;
        return stickerInfo;
    }

    // Uses the fixed-height rendition unless it is missing or wider than tall.
    private static GiphyImage pickRendition(GiphyItem giphyItem) {
        if (giphyItem.images == null) {
            return null;
        }
        // Example: fixed_height 200x100 is wider than tall, so fixed_width is used; 100x200 keeps
        // fixed_height, and so does a square one, since only strictly wider fails.
        return (giphyItem.images.fixedHeight == null || giphyItem.images.fixedHeight.width > giphyItem.images.fixedHeight.height) ? giphyItem.images.fixedWidth : giphyItem.images.fixedHeight;
    }
}
