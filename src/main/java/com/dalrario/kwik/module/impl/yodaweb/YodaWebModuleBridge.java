/*
 * Module bridge contract that builds a web Intent for a URL and supplies an InitModule.
 */
package com.dalrario.kwik.module.impl.yodaweb;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

public interface YodaWebModuleBridge extends ModuleBridge {
    Intent buildIntent(String url);

    InitModule createInitModule();
}
