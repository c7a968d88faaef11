package com.dalrario.kwik.status;

import com.dalrario.kwik.init.InitModule;

/**
 * The status backup's part of the start. The app holds no code of the backup it names,
 * so it has no hook of its own.
 */
public class StatusBackupInitModule extends InitModule {
}
