/*
 * ModuleBridge contract that builds the MV library Intent from MVLibraryIntentParams.
 */
package com.dalrario.kwik.module.impl.mv.library;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

public interface MVLibraryModuleBridge extends ModuleBridge {
    Intent buildMVLibraryIntent(MVLibraryIntentParams pickerParams);
}
