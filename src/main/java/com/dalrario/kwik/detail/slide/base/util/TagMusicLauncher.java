/*
 * Opens the tag-music screen for a detail feed, choosing one of three TagModuleBridge intents.
 * Every path passes a PrePhotoInfo built from the photo id, user id and exp tag. A feed with sound
 * but no music URL gets a UgcMusic filled from the feed itself. A feed with sound and a music URL
 * gets a UgcMusic plus that Music. A feed without sound passes its Music alone, which may be null.
 */
package com.dalrario.kwik.detail.slide.base.util;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.List;

public final class TagMusicLauncher {
    public static void launchTagMusic(BaseActivity activity, DetailFeed feedDetail) {
        PrePhotoInfo prePhotoInfo = new PrePhotoInfo(feedDetail.getFeed().photo.photoId, feedDetail.getUserId(), feedDetail.getExpTag());
        Music music = feedDetail.getMusic();
        if (feedDetail.hasSound()) {
            if (music == null || TextUtils.isEmpty(music.url)) {
                // Whether this file exists decides both localVideo and localVideoPath below; with
                // no file, the path is empty.
                File localVideoFile = FeedHelper.getLocalCoverFile(feedDetail.getFeed());
                List<RateUrlItem> list = FeedHelper.getFallbackRateItems(feedDetail.getFeed());
                List<CDNUrl> cdnUrlItemList = list.get(0).urls;
                String photoUrl = "";
                // photoUrl stays empty when the first fallback item has no CDN URLs; otherwise it
                // takes the first one.
                if (!CollectionUtils.isEmpty(cdnUrlItemList)) {
                    photoUrl = cdnUrlItemList.get(0).url;
                }
                UgcMusic ugcMusic = new UgcMusic();
                ugcMusic.sourcePhotoId = feedDetail.getSoundId();
                ugcMusic.soundAuthorName = feedDetail.getSoundArtist();
                ugcMusic.localVideo = localVideoFile != null;
                ugcMusic.photoUrl = photoUrl;
                ugcMusic.localVideoPath = localVideoFile != null ? localVideoFile.getAbsolutePath() : "";
                ugcMusic.ugcMusicCover = feedDetail.getMusicTitle();
                activity.startActivity(ModuleManager.get(TagModuleBridge.class).buildUgcTagMusicIntent(ugcMusic, prePhotoInfo));
                return;
            }
            UgcMusic ugcMusic = new UgcMusic();
            ugcMusic.sourcePhotoId = feedDetail.getSoundId();
            ugcMusic.soundAuthorName = feedDetail.getSoundArtist();
            ugcMusic.ugcMusicCover = feedDetail.getMusicTitle();
            // At this point music has a non-empty URL, so only the sound metadata goes into
            // UgcMusic and the Music itself is passed alongside it.
            activity.startActivity(ModuleManager.get(TagModuleBridge.class).buildUgcTagMusicIntent(ugcMusic, feedDetail.getMusic(), prePhotoInfo, null));
            return;
        }
        if (music != null) {
            music.avatarUrl = feedDetail.getMusicTitle();
        }
        activity.startActivity(ModuleManager.get(TagModuleBridge.class).buildTagMusicIntent(feedDetail.getMusic(), prePhotoInfo, null));
    }
}
