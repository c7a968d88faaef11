/*
 * ModuleBridge contract that builds a move edit Intent from MoveEditParams.
 */
package com.dalrario.kwik.module.impl.move;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

public interface MoveEditModuleBridge extends ModuleBridge {
    Intent buildMoveEditIntent(MoveEditParams params);
}
