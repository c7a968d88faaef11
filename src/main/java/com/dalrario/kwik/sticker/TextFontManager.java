/*
 * Process-wide holder of the text effect config, made of the font list and a font-name-to-path
 * map. Accessors load it lazily from the JSON cached in TextEffectPrefs, falling back to the
 * bundled asset. load requests a remote copy that replaces it and is cached on success. Every
 * state change goes through synchronized methods.
 */
package com.dalrario.kwik.sticker;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.d.prefs.AppPrefs;
import com.config.prefs.TextEffectPrefs;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.sticker.text.api.TextEffectService;
import com.dalrario.kwik.sticker.text.config.TextEffectConfig;
import com.dalrario.kwik.sticker.text.config.TextEffectConfigResponse;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.io.IoUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class TextFontManager {

    private TextEffectConfig config;
    private boolean loaded;

    private TextFontManager() {
    }

    public void load() {
        // The flag is set before the request, so further calls do nothing until StickerInitializer
        // clears it, even if this request fails.
        if (AppPrefs.isTextEffectConfigRequested()) return;
        AppPrefs.setTextEffectConfigRequested(true);

        TextEffectService.get().getConfig().subscribe(this::applyConfig, this::onConfigError);
    }

    void applyConfig(ApiResponse<TextEffectConfigResponse> response) {
        TextEffectConfigResponse config = response.body();
        // A response without fonts or without font paths is treated like a failure.
        if (config == null || config.config == null || CollectionUtils.isEmpty(config.config.fonts) || CollectionUtils.isEmpty(config.config.fontPaths)) {
            setConfig(null);
            return;
        }

        setConfig(config.config);
        // Only the inner config is cached, the shape readCachedConfig parses; the asset file holds
        // the outer response shape instead.
        TextEffectPrefs.setConfigJson(JsonHelper.GSON.toJson(config.config));
    }

    void onConfigError(Throwable t) {
        ErrorReporter.report(t);
        setConfig(null); // 异步处理失败了, 设置一个null
    }

    public static TextFontManager getInstance() {
        return TextFontManager.InstanceHolder.INSTANCE;
    }

    public synchronized void ensureLoaded() {
        if (this.loaded) return;

        TextEffectConfig config = readCachedConfig();
        if(config == null) config = readAssetConfig();

        // With neither source available, loaded stays false, so the next accessor tries again.
        if (config == null) return;
        this.config = config;

        this.loaded = true;
    }

    private synchronized void setConfig(TextEffectConfig config) {
        // A failed remote fetch never clears a config that is already loaded.
        if(config == null) {
            // 如果没有了, 那就重新加载一遍
            if(!this.loaded) ensureLoaded();
            return;
        }
        this.config = config;
        this.loaded = true;
    }

    public synchronized List<TextFont> getFonts() {
        if (!loaded) ensureLoaded();

        // A fresh list on each call, empty when nothing is loaded, so callers may change it
        // freely.
        List<TextFont> fonts = new ArrayList<>();
        if (config != null && !CollectionUtils.isEmpty(config.fonts)) {
            fonts.addAll(config.fonts);
        }
        return fonts;
    }

    public synchronized String getFontPathByName(String name) {
        if (!loaded) ensureLoaded();

        // Null when there is no config, no path map or no entry for the name.
        if (config == null) return null;
        if (config.fontPaths == null) return null;
        return config.fontPaths.get(name);
    }

    private TextEffectConfig readCachedConfig() {
        String text = TextEffectPrefs.getConfigJson();
        if (TextUtils.isEmpty(text)) return null;

        return JsonHelper.GSON.fromJson(text, TextEffectConfig.class);
    }

    private TextEffectConfig readAssetConfig() {
        AssetManager assetManager = AppContext.get().getAssets();
        try (InputStream is = assetManager.open("text_effect_config.json")) {
            String text = IoUtils.readString(is);
            if (TextUtils.isEmpty(text)) return null;

            TextEffectConfigResponse assetConfig = JsonHelper.GSON.fromJson(text, TextEffectConfigResponse.class);
            return assetConfig.config;
        } catch (Throwable err) {
            ErrorReporter.report(err);
        }
        return null;
    }

    /**
     * Lazy holder: the instance is created on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static final class InstanceHolder {

        static final TextFontManager INSTANCE = new TextFontManager();
    }
}
