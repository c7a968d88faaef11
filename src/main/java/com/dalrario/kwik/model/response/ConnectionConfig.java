package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.FloatingViewConfig;
import com.dalrario.kwik.model.LikeAnimConfig;
import com.dalrario.router.c.HostLists;
import com.dalrario.router.c.HttpsHostConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * idcList, sslList and ownerInfo start non-null. likeAnimConfig and floatingViewConfig stay null
 * when absent.
 */
public final class ConnectionConfig {

    /**
     * IDC
     */
    @SerializedName("idc_list")
    public HostLists idcList = new HostLists();

    /**
     * SSL
     */
    @SerializedName("ssl_list")
    public HttpsHostConfig sslList = new HttpsHostConfig();

    @SerializedName("ownerInfo")
    public OwnerInfo ownerInfo = new OwnerInfo();

    @SerializedName("serverIdcOnly")
    public boolean serverIdcOnly = false;

    @SerializedName("likeAnimConfig")
    public LikeAnimConfig likeAnimConfig;

    @SerializedName("floatingViewConfig")
    public FloatingViewConfig floatingViewConfig;

    /**
     * 测速的类型和顺序
     */
    @SerializedName("speedTestTypeAndOrder")
    public List<String> speedTestTypeAndOrder = DEFAULT_SPEED_TEST_TYPES;
    /**
     * Static init runs before any instance exists, so the field above never sees null despite the
     * declaration order. Every instance lacking the key shares this one list object.
     */
    private static final List<String> DEFAULT_SPEED_TEST_TYPES = new ArrayList<>();

    static {
        DEFAULT_SPEED_TEST_TYPES.add("api");
        DEFAULT_SPEED_TEST_TYPES.add("live");
        DEFAULT_SPEED_TEST_TYPES.add("upload");
    }

    public static class OwnerInfo {
        @SerializedName("owner_id")
        public String ownerId;
        @SerializedName("owner_name")
        public String ownerName;
        @SerializedName("owner_head")
        public String ownerHead;
        @SerializedName("owner_sex")
        public String ownerSex;
        @SerializedName("user_text")
        public String userText;
        @SerializedName("user_profile_bg_url")
        public String userProfileBgUrl;
    }
}
