package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CodecConfig;
import com.dalrario.kwik.model.EncodeConfig;
import com.dalrario.kwik.model.MoveEncodeConfig;
import com.dalrario.kwik.model.MvEncodeConfig;
import com.dalrario.kwik.model.PhotoMovieEncodeConfig;

/**
 * Groups the separate encode and decode configs. Each field stays null when its key is absent from
 * the JSON.
 */
public final class EncodeConfigBundle {

    @SerializedName("encodeConfig")
    public EncodeConfig encodeConfig;

    @SerializedName("mvEncodeConfig")
    public MvEncodeConfig mvEncodeConfig;

    @SerializedName("moveEncodeConfig")
    public MoveEncodeConfig moveEncodeConfig;

    @SerializedName("decodeConfig")
    public CodecConfig decodeConfig;

    @SerializedName("photoMovieEncodeConfig")
    public PhotoMovieEncodeConfig photoMovieEncodeConfig;
}
