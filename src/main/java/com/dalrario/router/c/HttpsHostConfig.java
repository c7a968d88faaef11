/*
 * Gson-mapped wrapper around the "https" host list. Two instances are equal when the lists hold
 * the same hosts in the same order.
 */
package com.dalrario.router.c;

import com.google.gson.annotations.SerializedName;
import com.dalrario.util.HashBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HttpsHostConfig {
    /**
     * Starts empty, so a missing "https" key keeps it empty rather than null.
     */
    @SerializedName("https")
    public List<String> httpsHosts = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpsHostConfig)) return false;
        HttpsHostConfig other = (HttpsHostConfig) o;
        return Objects.equals(httpsHosts, other.httpsHosts);
    }

    @Override
    public int hashCode() {
        return HashBuilder.create()
                .append(httpsHosts)
                .build();
    }
}
