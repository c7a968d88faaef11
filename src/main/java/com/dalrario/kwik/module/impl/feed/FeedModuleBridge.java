package com.dalrario.kwik.module.impl.feed;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the feed module. */
public interface FeedModuleBridge extends ModuleBridge {
}
