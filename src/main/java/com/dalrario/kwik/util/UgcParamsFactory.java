/*
 * Builds UgcParams marked as having a UGC sound, with the current user's name as its author; the
 * sound id and cover are left unset.
 */
package com.dalrario.kwik.util;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;

public final class UgcParamsFactory {
    public static UgcParams create() {
        UgcParams ugcParams = new UgcParams();
        ugcParams.hasUgcSound = true;
        ugcParams.ugcSoundAuthorName = Me.getInstance().getName();
        return ugcParams;
    }
}
