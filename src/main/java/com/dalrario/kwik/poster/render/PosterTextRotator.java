/*
 * Remembers where each poster is in a node's poem list, in one static map shared by all callers.
 * The key combines the poster id with the list's hashCode, so equal lists on the same poster share
 * a position. nextText moves the position and currentText reads it without moving it.
 */
package com.dalrario.kwik.poster.render;

import com.dalrario.util.CollectionUtils;

import com.dalrario.kwik.poster.model.PosterNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PosterTextRotator {
    private static Map<String, Integer> rotationIndex = new HashMap<>();

    public static String nextText(int posterId, PosterNode node) {
        List<String> poems = node.poems;
        if (CollectionUtils.isEmpty(poems)) {
            return null;
        }
        String key = keyFor(posterId, poems);
        int size = poems.size();
        Integer rotation = rotationIndex.get(key);
        int next;
        if (rotation == null) {
            // The first call starts at a time-based index; later calls step by one and wrap, so
            // with three poems a stored 2 becomes 0.
            next = (int)(System.currentTimeMillis() % size);
        } else {
            next = (rotation + 1) % size;
        }
        rotationIndex.put(key, next);

        return poems.get(next);
    }

    public static String currentText(int posterId, PosterNode node) {
        List<String> poems = node.poems;
        if (CollectionUtils.isEmpty(poems)) {
            return null;
        }
        String key = keyFor(posterId, poems);
        Integer rotation = rotationIndex.get(key);
        if (rotation == null) {
            rotation = 0;
        }
        return poems.get(rotation);
    }

    private static String keyFor(int posterId, List<String> poems) {
        return posterId + "_" + poems.hashCode();
    }
}
