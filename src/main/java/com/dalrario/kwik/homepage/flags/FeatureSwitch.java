/*
 * Reports true exactly when AppConfig.featureSwitchOn is set, by delegating on each call to a new
 * EnabledCheck or DisabledCheck.
 */
package com.dalrario.kwik.homepage.flags;

import com.dalrario.kwik.AppConfig;

public class FeatureSwitch {
    public boolean isEnabled() {
        return AppConfig.featureSwitchOn ? new EnabledCheck().isEnabled() :
                new DisabledCheck().isEnabled();
    }
}
