package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.google.gson.Gson;
import com.kwai.middleware.azeroth.a_2;
import com.kwai.video.clipkit.ProfileService;
import com.kwai.video.clipkit.codec.DecoderConfigHolder;
import com.kwai.video.clipkit.codec.DecoderConfigManager;
import com.kwai.video.clipkit.config.ConfigManager;

/**
 * Gives clipkit its decoder limits, read from the remote config (Azeroth, key "clipkit") each
 * time clipkit asks, and logs the decoder config they give this device.
 */
public class BenchmarkInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    ConfigManager.getInstance().setProvider(
        () -> a_2.a().d().a("clipkit", DecoderConfigHolder.class));
    ProfileService.log("ClipkitBenchmark",
        new Gson().toJson(DecoderConfigManager.getInstance().getDecoderConfig()));
  }
}
