/*
 * Holds motion and mask point paths and a frame time, bound by Gson to the JSON keys named in the
 * annotations.
 */
package com.dalrario.kwik.moveeffect.data;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.moveeffect.presenter.model.MovePath;

import java.util.List;

public class MoveEffectConfig {
    @SerializedName("motionPathList")
    public List<MovePath> motionPaths;

    @SerializedName("maskPathList")
    public List<MovePath> maskPaths;

    @SerializedName("moveFrameTime")
    public long frameTime;
}
