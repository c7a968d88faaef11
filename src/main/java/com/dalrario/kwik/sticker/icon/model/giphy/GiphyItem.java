/*
 * Gson model of one Giphy result. It holds the result's id and two image renditions, read from the
 * fixed_width and fixed_height keys, each with a URL and a pixel width and height. StickerMapper
 * chooses between the two.
 */
package com.dalrario.kwik.sticker.icon.model.giphy;

import com.google.gson.annotations.SerializedName;

public final class GiphyItem {

    @SerializedName("id")
    public String id;

    @SerializedName("images")
    public GiphyImages images;

    public static final class GiphyImage {

        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

    }

    public static final class GiphyImages {

        @SerializedName("fixed_width")
        public GiphyImage fixedWidth;

        @SerializedName("fixed_height")
        public GiphyImage fixedHeight;

    }

}
