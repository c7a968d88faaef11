/*
 * Converts one music JSONObject into the entry the upload's music field expects: its id and type,
 * plus the record type given at construction.
 */
package com.dalrario.kwik.publish.upload.params;

import org.json.JSONObject;

/**
 * 存储上传音乐信息的Json对象
 */
public final class MusicInfoJson {
    private final JSONObject music;
    private final int recordType;

    public MusicInfoJson(JSONObject music, int recordType) {
        this.music = music;
        this.recordType = recordType;
    }

    /**
     * Returns null when there is no music, or when "id" or "type" can't be read, because the
     * getter's exception is caught here.
     */
    public JSONObject toJson() {
        if (this.music == null) {
            return null;
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("musicId", music.getLong("id"));
                json.put("musicType", music.getInt("type"));
                json.put("recordType", recordType);
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
