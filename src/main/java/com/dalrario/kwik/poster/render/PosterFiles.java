/*
 * Maps posters and templates to locations under AppStorage directories, and inspects a poster's
 * parsed layout nodes by type. Only getTemplateDir creates its directory; getPosterDir just builds
 * a path named after poster.posterId.
 */
package com.dalrario.kwik.poster.render;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final public class PosterFiles {
    public static File getPosterDir(PosterItem poster) {
        // Builds the path only; the directory exists once a download has been unpacked into it.
        final File dir = new File(AppStorage.getPosterCacheDir(), String.valueOf(poster.posterId));
        return dir;
    }

    public static File getBackgroundFile(PosterItem poster) {
        return new File(getPosterDir(poster), "bg.jpeg");
    }

    public static File getTemplateDir(String templateId) {
        final File dir = new File(AppStorage.getTemplateRootDir(), templateId);
        // Creates the template directory and its parents on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean hasImageLayer(PosterItem posterItem) {
        // Returns false for a null poster or one whose layout has not been parsed yet.
        if (posterItem == null || posterItem.layoutInfo == null) {
            return false;
        }

        // Returns true as soon as any node has type 4.
        for (PosterNode p : posterItem.layoutInfo.nodes) {
            if (p.type == 4) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasSingleImageLayer(PosterItem posterItem) {
        if (posterItem == null || posterItem.layoutInfo == null) {
            return false;
        }

        final List<PosterNode> posterNodeList = new ArrayList<>();
        // Counts nodes of type 0 whose layoutParams.layoutType is 4; the result is true only for
        // exactly one match, so zero matches or two or more give false.
        for (PosterNode p : posterItem.layoutInfo.nodes) {
            if (p.type == 0) {
                if (p.layoutParams.layoutType == 4) {
                    posterNodeList.add(p);
                }
            }
        }

        if (posterNodeList.size() == 1) {
            return true;
        }

        return false;
    }
}
