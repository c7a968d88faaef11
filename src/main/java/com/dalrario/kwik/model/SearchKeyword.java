/*
 * Gson-mapped search keyword with value semantics: two keywords are equal when keyword, status and
 * queryType all match, and hashCode hashes those same three fields, so equal instances also hash
 * alike.
 */
package com.dalrario.kwik.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SearchKeyword {
    @SerializedName("keyword")
    public String keyword;

    @SerializedName("status")
    public int status;

    @SerializedName("queryType")
    public String queryType;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchKeyword)) {
            return false;
        }
        SearchKeyword k = (SearchKeyword) o;
        // TextUtils.equals counts two nulls as equal, so keywords with matching text and status
        // and a null queryType on both compare equal.
        return status == k.status
                && TextUtils.equals(keyword, k.keyword)
                && TextUtils.equals(queryType, k.queryType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyword, queryType, status);
    }
}
