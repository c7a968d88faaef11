/*
 * Chooses one URL to play a feed with. It prefers an existing local cover file, then the feed's
 * video manifests or its rate items depending on an experiment flag, then the extra photo URLs.
 * Each candidate is normalized and checked with UrlChecker, and the first valid one is returned
 * unnormalized as a MediaUrl. When nothing is valid, an empty url is returned rather than null.
 */
package com.dalrario.kwik.util.url;

import com.dalrario.kwik.cdn.UrlChecker;
import com.dalrario.kwik.cdn.url.parse.UrlNormalizer;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.VideoManifest;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.List;

public final class FeedUrlPicker {
    public static MediaUrl pickPlayableUrl(Feed feed) {
        File cover = FeedHelper.getLocalCoverFile(feed);
        if (cover != null && cover.exists()) {
            return new MediaUrl(cover.getAbsolutePath(), false);
        }
        // With the flag on, rate items are never consulted even if no manifest yields a valid url;
        // with it off, manifests are skipped. Either way the search falls through to the extra
        // photo URLs.
        if (ExperimentFlags.isFeatureD()) {
            VideoManifest[] videoManifests = feed.photo.videoManifests;
            if (!CollectionUtils.isEmpty(videoManifests)) {
                for (VideoManifest manifest : videoManifests) {
                    List<VideoManifest.Representation> representations = manifest.representation;
                    if (representations != null && !CollectionUtils.isEmpty(representations)) {
                        for (VideoManifest.Representation representation : representations) {
                            for (CDNUrl url : representation.urls) {
                                if (UrlChecker.isValid(UrlNormalizer.normalize(url.url))) {
                                    // The preview flag comes from the representation's
                                    // withWatermark here, and from isSelected for rate items.
                                    return new MediaUrl(url.url, representation.withWatermark);
                                }
                            }
                        }
                    }
                }
            }
        } else if (FeedHelper.getRateItems(feed) != null) {
            for (RateUrlItem item : FeedHelper.getRateItems(feed)) {
                for (CDNUrl url : item.urls) {
                    if (UrlChecker.isValid(UrlNormalizer.normalize(url.url))) {
                        return new MediaUrl(url.url, item.isSelected);
                    }
                }
            }
        }
        if (FeedHelper.getExtraPhotoUrls(feed) != null) {
            for (CDNUrl url : FeedHelper.getExtraPhotoUrls(feed)) {
                if (UrlChecker.isValid(UrlNormalizer.normalize(url.url))) {
                    return new MediaUrl(url.url, false);
                }
            }
        }
        // With no valid candidate, the url is empty and the preview flag is false.
        return new MediaUrl("", false);
    }

}
