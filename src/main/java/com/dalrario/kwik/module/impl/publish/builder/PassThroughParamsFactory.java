/*
 * Builds the PassThroughParams for a resource path and edit source. The path is tested against the
 * video pattern, which sets the media type, and for video only it attaches UgcParams naming the
 * current user as the sound's author.
 */
package com.dalrario.kwik.module.impl.publish.builder;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.util.FilePatterns;

public final class PassThroughParamsFactory {
    public static PassThroughParams createParams(String resourcePath, String source) {
        // find() accepts a match anywhere in the path, not only one covering the whole string.
        boolean videoResource = FilePatterns.getVideoPattern().matcher(resourcePath).find();

        PassThroughParams passThroughParams = new PassThroughParams();
        passThroughParams.editSource = source;
        passThroughParams.mediaType = !videoResource ? "image" : "video";

        if (videoResource) {
            UgcParams ugcParams = new UgcParams();
            ugcParams.hasUgcSound = true;
            ugcParams.ugcSoundAuthorName = Me.getInstance().getName();
            passThroughParams.ugcParams = ugcParams;
        }

        return passThroughParams;
    }
}
