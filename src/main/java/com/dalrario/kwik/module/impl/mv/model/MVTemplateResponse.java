/*
 * Gson-mapped paginated list of MVTemplates under key "templates", with a title; copy and the
 * public clone both return a copy that has its own list.
 */
package com.dalrario.kwik.module.impl.mv.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.PaginatedResponse;

import java.util.ArrayList;
import java.util.List;

public final class MVTemplateResponse extends PaginatedResponse<MVTemplate> implements Cloneable {
    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "templates")
    public List<MVTemplate> templates;

    @Override
    public List<MVTemplate> getItems() {
        return templates;
    }

    public MVTemplateResponse copy() {
        try {
            MVTemplateResponse response = (MVTemplateResponse) super.clone();
            if (templates != null) {
                // A new ArrayList keeps list changes in the copy out of this response, while the
                // MVTemplate objects remain shared; a null list stays null.
                response.templates = new ArrayList<>(templates);
            }
            return response;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object clone() {
        return copy();
    }
}
