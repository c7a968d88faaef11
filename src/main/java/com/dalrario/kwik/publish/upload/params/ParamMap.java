/*
 * Collects string upload parameters in an ArrayMap and gives callers a read-only view, so only put
 * can change them.
 */
package com.dalrario.kwik.publish.upload.params;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Map;

public final class ParamMap {
    private final Map<String, String> params = new ArrayMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }
}
