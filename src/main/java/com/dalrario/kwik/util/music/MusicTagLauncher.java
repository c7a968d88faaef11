/*
 * Opens the music tag page for a feed's sound. It builds a PrePhotoInfo from the feed and then
 * picks one of three TagModuleBridge intents: a sound track whose music has a url, a sound track
 * without one, or plain music for feeds without a sound track. In the second case the track is
 * described by the local cover file and the first fallback CDN url. Each branch starts its intent
 * on the given activity.
 */
package com.dalrario.kwik.util.music;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.List;

public final class MusicTagLauncher {
    public static void openTagMusic(BaseActivity activity, Feed feed) {
        PrePhotoInfo prePhotoInfo = new PrePhotoInfo(
                FeedHelper.getPhotoId(feed),
                FeedHelper.getUserId(feed),
                FeedHelper.getFeedKey(feed));
        Music music = feed.photo.music;
        // feed.photo is read before this check, so the feed and its photo must be non-null.
        if (FeedHelper.hasSoundTrack(feed)) {
            // The music is passed alongside a UgcMusic that carries only the id, the name and the
            // audio title as coverUrl.
            if (music != null && !TextUtils.isEmpty(music.url)) {
                UgcMusic ugcMusic = new UgcMusic();
                ugcMusic.id = FeedHelper.getSoundId(feed);
                ugcMusic.name = FeedHelper.getSoundName(feed);
                ugcMusic.coverUrl = FeedHelper.getAudioTitle(feed);
                activity.startActivity(ModuleManager.get(TagModuleBridge.class).buildUgcTagMusicIntent(ugcMusic, feed.photo.music, prePhotoInfo, null));
            } else {
                File coverFile = FeedHelper.getLocalCoverFile(feed);
                // Only the first fallback rate item and its first URL are used; an empty URL list
                // gives an empty url.
                List<CDNUrl> fallbackCdnUrls = FeedHelper.getFallbackRateItems(feed).get(0).urls;
                String coverUrl = !CollectionUtils.isEmpty(fallbackCdnUrls) ? fallbackCdnUrls.get(0).url : "";
                UgcMusic ugcMusic = new UgcMusic();
                ugcMusic.id = FeedHelper.getSoundId(feed);
                ugcMusic.name = FeedHelper.getSoundName(feed);
                // downloaded is true only when a cover file was found, and localPath is empty
                // otherwise.
                ugcMusic.downloaded = coverFile != null;
                ugcMusic.url = coverUrl;
                ugcMusic.localPath = coverFile != null ? coverFile.getAbsolutePath() : "";
                ugcMusic.coverUrl = FeedHelper.getAudioTitle(feed);
                activity.startActivity(ModuleManager.get(TagModuleBridge.class).buildUgcTagMusicIntent(ugcMusic, prePhotoInfo));
            }
        } else {
            if (music != null) {
                // This changes the feed's own music object, so the new avatarUrl stays on the feed
                // after the call.
                music.avatarUrl = FeedHelper.getAudioTitle(feed);
            }
            activity.startActivity(ModuleManager.get(TagModuleBridge.class).buildTagMusicIntent(feed.photo.music, prePhotoInfo, null));
        }
    }
}
