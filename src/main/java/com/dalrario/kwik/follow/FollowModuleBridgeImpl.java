/*
 * Connects the follow module to the module bridge. It builds follow intents by delegating to
 * FollowActivity.buildIntent and always reports itself available.
 */
package com.dalrario.kwik.follow;

import android.content.Intent;

import com.dalrario.kwik.module.impl.follow.FollowModuleBridge;

public final class FollowModuleBridgeImpl implements FollowModuleBridge {
    @Override
    public final Intent buildFollowIntent(String scheme, String type) {
        return FollowActivity.buildIntent(scheme, type);
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }
}
