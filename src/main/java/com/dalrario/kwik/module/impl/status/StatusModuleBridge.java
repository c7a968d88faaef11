/*
 * Module bridge contract for status: builds a status-list Intent from header items and supplies an
 * InitModule for status backup.
 */
package com.dalrario.kwik.module.impl.status;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

import java.util.List;

public interface StatusModuleBridge extends ModuleBridge {
    Intent buildStatusListIntent(List<StatusHeaderItem> headerItems);

    InitModule createStatusBackupInitModule();
}
