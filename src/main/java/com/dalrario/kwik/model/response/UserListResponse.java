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

    @Override
    public List<QUser> getItems() {
        return users;
    }
}
