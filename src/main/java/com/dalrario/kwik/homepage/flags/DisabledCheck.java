/*
 * An isEnabled check that always returns false; FeatureSwitch uses it when the config switch is
 * off.
 */
package com.dalrario.kwik.homepage.flags;

public class DisabledCheck {
    public boolean isEnabled() {
        return false;
    }
}
