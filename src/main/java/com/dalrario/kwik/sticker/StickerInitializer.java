/*
 * Startup hooks for stickers. On application creation, remote sticker tabs are loaded through
 * execute. On each activity creation on a supported device, the bundled subtitle effects are
 * extracted in the background, and the text effect request flag is cleared so that
 * TextFontManager.load fetches again.
 */
package com.dalrario.kwik.sticker;

import android.app.Activity;
import android.app.Application;

import com.d.prefs.AppPrefs;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.sticker.icon.cache.IconStickerCache;
import com.dalrario.kwik.sticker.icon.tab.StickerTabs;
import com.dalrario.util.DeviceUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.file.FileUtils;

import java.io.File;
import java.io.InputStream;

public class StickerInitializer extends InitModule {

    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        execute(StickerTabs::loadRemoteTabs);
    }

    public void onActivityCreated(Activity activity) {
        super.onActivityCreated(activity);
        if (!DeviceUtils.isSupported()) {
            return;
        }

        ThreadPools.background.submit(StickerInitializer::cacheSubtitleEffects);
        // Runs right away, without waiting for the extraction.
        AppPrefs.setTextEffectConfigRequested(false);
    }

    private static void cacheSubtitleEffects() {
        try {
            // the marker file is written once the effects have been extracted
            File dir = new File(AppStorage.getSubtitleEffectDir(), String.valueOf(1));
            if (dir.exists() && dir.isFile()) {
                return;
            }

            // Clearing the directory first removes any partial result from an interrupted run.
            FileUtils.delete(AppStorage.getSubtitleEffectDir());
            InputStream is = AppContext.get().getAssets().open("subtitle_effect.zip");
            File zip = new File(AppStorage.getTempDir(), "tmp_subtitle_effect.zip");
            FileUtils.copy(is, zip);
            ZipUtils.unzip(zip, AppStorage.getSubtitleEffectDir());
            FileUtils.delete(zip);
            // The marker is created last, so a failure at any earlier step leaves no marker and
            // the next activity creation repeats the whole extraction.
            FileUtils.createFile(dir);
            IconStickerCache.getInstance().reload();
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }
}
