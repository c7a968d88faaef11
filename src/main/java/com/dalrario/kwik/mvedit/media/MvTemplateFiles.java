/*
 * Resolves the files of an MV template, all inside a directory named after the template id under
 * AppStorage's template directory. Only templateVideoFile checks the disk; the other methods build
 * paths whether or not the files exist.
 */
package com.dalrario.kwik.mvedit.media;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;

import java.io.File;

public final class MvTemplateFiles {
    public static File templateDir(MVTemplate mvTemplate) {
        return new File(AppStorage.getTemplateDir(), mvTemplate.templateId);
    }

    public static File configFile(MVTemplate mvTemplate) {
        return new File(templateDir(mvTemplate), "config.json");
    }

    /**
     * Prefers templateVideo.mp4 and falls back to backgroundVideo.mp4. When neither exists it
     * throws NullPointerException naming the directory, so callers never receive null.
     */
    public static File templateVideoFile(MVTemplate mvTemplate) {
        File templateVideo = new File(templateDir(mvTemplate), "templateVideo.mp4");
        if (templateVideo.exists()) {
            return templateVideo;
        }
        File backgroundVideo = new File(templateDir(mvTemplate), "backgroundVideo.mp4");
        if (backgroundVideo.exists()) {
            return backgroundVideo;
        }
        throw new NullPointerException("template dir: = " + templateDir(mvTemplate));
    }

    public static File backgroundAudioFile(MVTemplate mvTemplate) {
        return new File(templateDir(mvTemplate), "backgroundAudio.mp3");
    }

    /**
     * Resolves any other name relative to the template directory; child is used as given, without
     * checks.
     */
    public static File templateFile(MVTemplate mvTemplate, String child) {
        return new File(templateDir(mvTemplate), child);
    }

    public static File textPreviewFile(MVTemplate mvTemplate, int textIndex) {
        return new File(templateDir(mvTemplate), "text_preview_" + textIndex + ".png");
    }

    public static File essayConfigFile(MVTemplate mvTemplate) {
        return new File(templateDir(mvTemplate), "essay_config.json");
    }

    public static File essayTextFile(MVTemplate mvTemplate) {
        return new File(templateDir(mvTemplate), "essay_text.json");
    }

    public static File backgroundLyricsFile(MVTemplate mvTemplate) {
        return new File(templateDir(mvTemplate), "backgroundLyrics.lrc");
    }
}
