package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.LogBuilder;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;
import com.kwai.video.clipkit.codec.HardwareDecodeSupport;

/** Logs the device's facts that decoding depends on (clipkit's HardwareDecodeSupport). */
public class SystemInfoCollectorInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    Kanas.get().addEvent(EventBuilder.newBuilder().action("SYSTEM_INFO")
        .params(LogBuilder.create().put("device", HardwareDecodeSupport.getDeviceInfo()).build().toString())
        .build());
  }
}
