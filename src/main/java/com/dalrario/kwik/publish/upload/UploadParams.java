/*
 * Describes one upload request as a plain Gson-serialized object: the media file, its type, its
 * caption and tags, where it came from, and options that apply after publishing.
 * WifiRetryUploadManager stores these objects as JSON inside its saved retry records. Changing a
 * SerializedName key would therefore make records saved earlier lose that field when they are
 * loaded. The file path is stored under the key "filepath", while the other keys match their field
 * names.
 */
package com.dalrario.kwik.publish.upload;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;

public final class UploadParams {
    @SerializedName("filepath")
    public String filePath;
    @SerializedName("encodeConfigId")
    public long encodeConfigId;
    @SerializedName("mediaType")
    public int mediaType;
    @SerializedName("realMediaType")
    public String realMediaType;
    @SerializedName("caption")
    public String caption;
    @SerializedName("tagName")
    public String tagName;
    @SerializedName("tagDesc")
    public String tagDesc;
    @SerializedName("ugcParams")
    public UgcParams ugcParams;
    @SerializedName("music")
    public Music music;
    @SerializedName("videoContext")
    public EditProjectInfo videoContext;

    @SerializedName("coverFilePath")
    public String coverFilePath;

    @SerializedName("recordSource")
    public String recordSource;
    @SerializedName("publishSource")
    public String publishSource;
    @SerializedName("draftId")
    public String draftId;

    @SerializedName("wifiOnly")
    public boolean wifiOnly;
    @SerializedName("allowReEdit")
    public boolean allowReEdit;
    /**
     * UploadPublishListener reads this flag after a successful publish and, when it is set, moves
     * filePath into the album directory.
     */
    @SerializedName("saveAlbum")
    public boolean saveAlbum;

    @SerializedName("templateId")
    public String templateId;
    @SerializedName("posterTemplateId")
    public String posterTemplateId;

    @SerializedName("uploadType")
    public int uploadType;

    /** The retries a whole-file upload gets (SingleFileUploadStrategy). */
    @SerializedName("retryCount")
    public int retryCount = 3;
    /** What the file uploaded holds, taken as its upload starts. */
    @SerializedName("mediaInfo")
    public MediaInfo mediaInfo = new MediaInfo();

    /**
     * Created eagerly by the field initializer, so a newly constructed UploadParams never has a
     * null mediaInfo. Both fields stay 0 until they are set.
     */
    public static final class MediaInfo {
        @SerializedName("fileSize")
        public long fileSize;
        /** Its duration in ms. */
        @SerializedName("duration")
        public long duration;
    }
}
