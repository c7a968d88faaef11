package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;

import java.util.List;

/**
 * Only supplies the items; paging state comes from PaginatedResponse.
 */
public class UserListResponse extends PaginatedResponse<QUser> {
    @SerializedName("users")
    public List<QUser> users;

    @SerializedName("latest_insert_time")
    public long latestInsertTime;

    @SerializedName("prsid")
    public String prsid;

    @SerializedName("qqFriendsUploaded")
    public boolean qqFriendsUploaded;

    @SerializedName("qqFriendsCount")
    public int qqFriendsCount;

    @SerializedName("contactsUploaded")
    public boolean contactsUploaded;

    @SerializedName("contactsFriendsCount")
    public int contactsFriendsCount;

    /**
     * Returns the raw list, which may be null when "users" is absent. Paging follows the inherited
     * pcursor.
     */
    @Override
    public List<QUser> getItems() {
        return users;
    }
}
