/*
 * ModuleBridge contract that supplies the InitModule for the move image guide.
 */
package com.dalrario.kwik.module.impl.move.guide;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

public interface MoveGuideModuleBridge extends ModuleBridge {
    InitModule createMoveImageGuideInitModule();
}
