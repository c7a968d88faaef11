/*
 * Gson-mapped paginated response whose items are the list under JSON key "guide", plus an int
 * "result"; clone returns a copy that has its own list.
 */
package com.dalrario.kwik.module.impl.move.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.PaginatedResponse;

import java.util.ArrayList;
import java.util.List;

public class MoveGuideResponse extends PaginatedResponse<MoveGuide> implements Cloneable {
    @SerializedName(value = "result")
    public int result;

    @SerializedName(value = "guide")
    public List<MoveGuide> guides;

    @Override
    public List<MoveGuide> getItems() {
        return guides;
    }

    @Override
    protected Object clone() {
        try {
            MoveGuideResponse response = (MoveGuideResponse) super.clone();
            if (guides != null) {
                // The list is copied so that adding or removing guides in the clone leaves this
                // response untouched, though the MoveGuide objects themselves stay shared.
                response.guides = new ArrayList<>(guides);
            }
            return response;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
