/*
 * An isEnabled check that always returns true; FeatureSwitch uses it when the config switch is on.
 */
package com.dalrario.kwik.homepage.flags;

public class EnabledCheck {
    public boolean isEnabled() {
        return true;
    }
}
