/*
 * Builds the ordered tab list for the sticker pager. The list starts with a Recent tab when recent
 * stickers exist, always has a Photo tab, and ends with either remote-configured tabs or a
 * built-in set. Remote tabs are read from stored preferences once and cached in a static list. If
 * that yields none, the defaults chosen by the build language are used.
 */
package com.dalrario.kwik.sticker.icon.tab;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.recent.RecentStickerStore;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.d.prefs.ModelPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public final class StickerTabs {

    /**
     * Set before preferences are read, so later calls skip loading even when the stored list was
     * empty; preference changes after the first load are not picked up.
     */
    private static boolean loaded;

    /**
     * Filled once in the static initializer, with labels resolved from resources when the class
     * loads.
     */
    private static final List<TabItem> defaultTabs = new ArrayList<TabItem>() {
        {
           if (AppConfig.englishBuild) {
                add(new TabItem("Greetings", ResourceUtils.getString(R.string.greetings), "Goodnight"));
                add(new TabItem("Animals", ResourceUtils.getString(R.string.animals), "Cats"));
                add(new TabItem("Reactions", ResourceUtils.getString(R.string.reactions), "Laughing"));
                add(new TabItem("Food", ResourceUtils.getString(R.string.tab_food), "coffee"));
           } else {
                add(new TabItem("Viral", ResourceUtils.getString(R.string.viral), "te amo"));
                add(new TabItem("Emotions", ResourceUtils.getString(R.string.emotions), "feliz"));
                add(new TabItem("Comedy", ResourceUtils.getString(R.string.comedy), "meme"));
            }
        }
    };

    private static final List<TabItem> remoteTabs = new ArrayList<>();

    /**
     * Synchronized so two first callers cannot both append to remoteTabs.
     */
    public static synchronized void loadRemoteTabs() {
        if (loaded) {
            return;
        }
        loaded = true;
        List<ConfigResponse.StickerTab> stickerTabs = ModelPreferenceHelper.getStickerTabs();
        if (!CollectionUtils.isEmpty(stickerTabs)) {
            for (ConfigResponse.StickerTab stickerTab : stickerTabs) {
                // The label comes from the home-page module's language lookup on the configured
                // tab name, while the config id becomes the tab's internal name.
                String currentSelectedLanguage =
                    ModuleManager.get(HomePageModuleBridge.class)
                        .getCurrentSelectedLanguage(stickerTab.name);
                remoteTabs.add(new TabItem(stickerTab.id, currentSelectedLanguage, stickerTab.searchKey));
            }
        }
    }

    static List<TabItem> allTabs() {
        final List<TabItem> list = new ArrayList<>();
        if (RecentStickerStore.hasRecentStickers()) {
            // Recent and Photo carry an empty keyword.
            list.add(new TabItem("Recent", ResourceUtils.getString(R.string.recent), ""));
        }
        list.add(new TabItem("Photo", ResourceUtils.getString(R.string.local), ""));
        list.addAll(currentTabs());
        return list;
    }

    // Tabs from the remote config take precedence over the built-in defaults.
    private static List<TabItem> currentTabs() {
        loadRemoteTabs();
        if (!remoteTabs.isEmpty()) {
            return remoteTabs;
        }
        return defaultTabs;
    }

}
