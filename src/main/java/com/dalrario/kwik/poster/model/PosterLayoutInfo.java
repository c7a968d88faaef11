/*
 * Canvas of a poster: its size, its background color, the nodes drawn on it, and the stacking
 * levels that new image and text stickers receive.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterLayoutInfo implements Cloneable {

    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("backgroundColor")
    public int backgroundColor;
    @SerializedName("nodes")
    public List<PosterNode> nodes;

    @SerializedName("imageStickerLevel")
    public int imageStickerLevel;

    @SerializedName("textStickerLevel")
    public int textStickerLevel;

    /**
     * Gives the copy a fresh list of deep-copied nodes, so edits to one never show in the other.
     * When CollectionUtils.isEmpty(nodes) holds, the copy keeps the same nodes reference that
     * super.clone() copied.
     */
    public PosterLayoutInfo deepCopy() {
        try {
            PosterLayoutInfo layoutInfo = (PosterLayoutInfo) super.clone();
            if (!CollectionUtils.isEmpty(nodes)) {
                layoutInfo.nodes = new ArrayList<>(nodes.size());
                for (PosterNode node : nodes) {
                    layoutInfo.nodes.add(node.deepCopy());
                }
            }
            return layoutInfo;
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
        }

        return null;
    }

    @Override
    public Object clone() {
        return deepCopy();
    }
}
