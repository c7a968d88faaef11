package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.OperationContent;

import java.util.List;

public class OperationListResponse extends PaginatedResponse<OperationContent> {
    @SerializedName("operation_list")
    public List<OperationContent> operationList;

    /**
     * Returns null when "operation_list" is absent. Paging follows the inherited cursor.
     */
    @Override
    public List<OperationContent> getItems() {
        return operationList;
    }
}
