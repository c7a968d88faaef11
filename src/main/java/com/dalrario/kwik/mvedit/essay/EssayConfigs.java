/*
 * Static accessor for essay configs; getEssayConfigs returns null.
 */
package com.dalrario.kwik.mvedit.essay;

import java.util.List;

public final class EssayConfigs {
    public static List<EssayConfig> getEssayConfigs() {
        return null;
    }
}
