/*
 * Gson-mapped holder of host lists, one list per route kind, keyed by JSON names such as
 * "pay_check". Value equality over all seven lists lets two parsed configs be compared.
 */
package com.dalrario.router.c;

import com.google.gson.annotations.SerializedName;
import com.dalrario.util.HashBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HostLists {
    /**
     * Each list starts empty, so a missing key leaves it empty rather than null, because Gson
     * builds the object through its no-argument constructor. An explicit JSON null still sets
     * null.
     */
    @SerializedName("api")
    public List<String> api = new ArrayList<>();
    @SerializedName("upload")
    public List<String> upload = new ArrayList<>();
    @SerializedName("ulog")
    public List<String> ulog = new ArrayList<>();
    @SerializedName("https")
    public List<String> https = new ArrayList<>();
    @SerializedName("pay")
    public List<String> pay = new ArrayList<>();
    @SerializedName("pay_check")
    public List<String> payCheck = new ArrayList<>();
    @SerializedName("live")
    public List<String> live = new ArrayList<>();

    /**
     * Lists compare element by element in order, so the same hosts in a different order are
     * unequal. A null field equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HostLists)) return false;
        HostLists other = (HostLists) o;
        return Objects.equals(live, other.live)
                && Objects.equals(api, other.api)
                && Objects.equals(upload, other.upload)
                && Objects.equals(ulog, other.ulog)
                && Objects.equals(https, other.https)
                && Objects.equals(pay, other.pay)
                && Objects.equals(payCheck, other.payCheck);
    }

    /**
     * Uses the same seven fields as equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return HashBuilder.create()
                .append(live)
                .append(api)
                .append(upload)
                .append(ulog)
                .append(https)
                .append(pay)
                .append(payCheck)
                .build();
    }
}
