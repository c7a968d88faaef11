/*
 * A lazily created singleton holding the server experiment config. The config is first loaded from
 * preferences and later replaced by a network fetch through requestConfig. Alongside the typed
 * config it keeps a copy flattened to a String map, made by converting to JSON and back, and
 * rebuilds that map on every load. getConfig never returns null and falls back to a default
 * instance instead.
 */
package com.dalrario.kwik.experiment;

import android.annotation.SuppressLint;

import com.d.prefs.ModelPreferenceHelper;
import com.google.gson.reflect.TypeToken;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.model.response.ConfigWrapperResponse;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.internal.functions.Functions;

import java.util.Map;

public final class ExperimentManager {
    private ConfigWrapperResponse.ServerConfig config;
    private Map<String, String> configMap;
    private ExperimentManager() {
        // A null config from preferences is reported to Bugly and construction still continues, so
        // getConfig then serves defaults.
        config = ModelPreferenceHelper.getExperimentConfig();
        if (this.config == null)
            Bugly.postCaughtException(new NullPointerException("ExperimentManager DefaultPreferenceHelper get a null ExperimentResponse.config"));
        // Converting to JSON and back turns each top-level field into a string-keyed entry.
        configMap = JsonHelper.GSON.fromJson(JsonHelper.GSON.toJson(this.config), new TypeToken<Map<String, String>>(){}.getType());
    }

    @SuppressLint("CheckResult")
    public void requestConfig() {
        // Errors go to an empty consumer, so a failed fetch leaves the current config and map in
        // place.
        ApiClient.getService().fetchConfig().map(new ResponseMapper<>()).subscribe(response -> loadConfig(response), Functions.emptyConsumer());
    }

    private void loadConfig(ConfigWrapperResponse configResponse) {
        // The config is assigned before the save and the map rebuild, so getConfig may return the
        // new value slightly before configMap matches it.
        config = configResponse.config;
        if (config == null)
            Bugly.postCaughtException(new NullPointerException("ExperimentManager loadConfig() get a null ExperimentResponse.config"));
        // The whole wrapper response is persisted, even when its config is null.
        ModelPreferenceHelper.saveExperimentConfig(configResponse);
        configMap = JsonHelper.GSON.fromJson(JsonHelper.GSON.toJson(config), new TypeToken<Map<String, String>>(){}.getType());
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public ConfigWrapperResponse.ServerConfig getConfig() {
        // When config is null, each call creates a new default object, so changes made to the
        // returned instance are not kept.
        return config == null ? new ConfigWrapperResponse.ServerConfig() : config;
    }

    private static class InstanceHolder {
        /**
         * Class initialization runs once, on the first call to getInstance, so exactly one manager
         * is created.
         */
        static final ExperimentManager instance = new ExperimentManager();
    }

    public static ExperimentManager getInstance() {
        return InstanceHolder.instance;
    }
}
