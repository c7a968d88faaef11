package com.dalrario.kwik.module.impl.share;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to sharing; a feed is shared with ShareHelper. */
public interface ShareModuleBridge extends ModuleBridge {
}
