/*
 * Carries edit and encode details of a project as plain public fields that Gson fills from, or
 * writes to, JSON under the key in each @SerializedName. There is no logic here. The keys mix
 * capitalised, camelCase and snake_case spellings, so the annotation, not the Java name, fixes the
 * wire key: renaming a field is harmless, but editing its annotation changes the JSON. Keys absent
 * from the input leave objects null and numbers and booleans at zero or false.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class EditProjectInfo {
    // What the publish screen reports of the edit: the session, a free-form info line, the
    // import, encode details and one extra key and value.
    @SerializedName("sessionInfo")
    public String sessionInfo;
    @SerializedName("info")
    public String info;
    @SerializedName("importInfo")
    public String importInfo;
    @SerializedName("encodeInfo")
    public String encodeInfo;
    @SerializedName("extraKey")
    public String extraKey;
    @SerializedName("extraValue")
    public String extraValue;

    @SerializedName("Status")
    public String status;
    @SerializedName("FilterValue")
    public float filterValue;
    @SerializedName("Filter")
    public String filter;
    @SerializedName("Separate")
    public int separate;
    @SerializedName("Duration")
    public long duration;
    @SerializedName("FromPage")
    public String fromPage;
    @SerializedName("Camera")
    public String camera;
    @SerializedName("CreateTime")
    public long createTime;
    @SerializedName("Photo")
    public int photo;
    @SerializedName("Meta")
    public String meta;
    @SerializedName("theme")
    public String theme;
    /**
     * The Java name differs from the key because import is a reserved word in Java.
     */
    @SerializedName("Import")
    public boolean imported;
    @SerializedName("allowLocated")
    public boolean allowLocated;
    @SerializedName("Music")
    public String music;
    /**
     * These two hold org.json objects rather than Gson trees, so code that reads them uses the
     * org.json API.
     */
    @SerializedName("OnlineMusic")
    public JSONObject onlineMusic;
    @SerializedName("RecordMusic")
    public JSONObject recordMusic;
    @SerializedName("recorder_name")
    public String recorderName;
    @SerializedName("hw_bitrate")
    public int hwBitrate;
    @SerializedName("real_fps")
    public double realFps;
    @SerializedName("file_path")
    public String filePath;
    @SerializedName("origin_height")
    public int originHeight;
    @SerializedName("origin_width")
    public int originWidth;
    @SerializedName("origin_length")
    public long originLength;
    @SerializedName("encode_config_id")
    public long encodeConfigId;
    @SerializedName("encode_type")
    public String encodeType;
    @SerializedName("origin_duration")
    public long originDuration;
    @SerializedName("editorVersion")
    public String editorVersion;
    @SerializedName("PosterTemplateId")
    public String posterTemplateId;
    @SerializedName("MVTemplateId")
    public String mvTemplateId;
    /**
     * Read as a JSON array of integers; a missing key leaves null rather than an empty array.
     */
    @SerializedName("cutRanges")
    public int[] cutRanges;
    @SerializedName("allow_re_edit")
    public boolean allowReEdit;
    @SerializedName("re_edit_photo_id")
    public String reEditPhotoId;
    @SerializedName("beatsEnabled")
    public boolean beatsEnabled;
}
