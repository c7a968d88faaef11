/*
 * Static helpers that read and update the Feed model: ids, image and video URLs, counters, the
 * like flag, per-rate playback URL lists, log parameters, sound and music text, and placeholder
 * ids. Many getters return a fixed value such as "-1", "", 0, false or null for a null feed, while
 * others dereference the feed and its photo directly, so each method's own null handling applies.
 * Playback URLs flow from getRateItems through getRateItemsOrFallback to getFirstUrl, which backs
 * getPrimaryCdnUrl and getLocalCoverFile. Methods that change state modify the passed Feed in
 * place.
 */
package com.dalrario.kwik.feed.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.util.FileUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FeedHelper {
    /**
     * isLongVideo needs a duration strictly above this value, so exactly 60,000 does not count.
     */
    private static final long LONG_VIDEO_MILLIS = 60_000L;

    public static String getPhotoId(Feed feed) {
        if (feed == null) {
            // A null feed gives "-1", which isFakeId does not treat as fake.
            return "-1";
        }

        return feed.photo.photoId;
    }

    public static String getUserId(Feed feed) {
        if (feed == null) {
            return "-1";
        }

        return feed.user.id;
    }

    public static String getUserName(Feed feed) {
        return (feed == null) ? null : feed.user.name;
    }

    public static int getPhotoColor(Feed feed) {
        // The feed must be non-null. A stored color such as "ff8800" is parsed as "#ff8800", and 0
        // is returned for a null or empty color and is also passed to ColorUtils as its default.
        return TextUtils.isEmpty(feed.photo.color)
                ? 0
                : ColorUtils.parseColor("#" + feed.photo.color, 0);
    }

    public static CDNUrl[] getPhotoUrls(Feed feed) {
        if (feed == null) {
            return new CDNUrl[0];
        }

        // This returns the photo's own array, which may be null, whereas a null feed gets a new
        // empty array.
        return feed.photo.thumbnail;
    }

    public static String getPhotoUrl(Feed feed) {
        // first, try getting thumbnail
        if (feed.photo.thumbnail != null) {
            for (CDNUrl url : feed.photo.thumbnail) {
                if (url != null && !TextUtils.isEmpty(url.url)) {
                    return url.url.trim();
                }
            }
        }

        // then, fall back to the local cover path
        return getDefaultCoverUrl(feed);
    }

    public static String getFallbackPhotoUrl(Feed feed) {
        // This is the same first-usable-entry scan as getPhotoUrl, but over the audio array,
        // returning "" instead of a cover path when no entry qualifies.
        if (feed.photo.audio != null) {
            for (CDNUrl url : feed.photo.audio) {
                if (url != null && !TextUtils.isEmpty(url.url)) {
                    return url.url.trim();
                }
            }
        }
        return "";
    }

    public static String getExtraPhotoUrl(Feed feed) {
        // This is the same scan over the video array, and here a null feed is allowed.
        if (feed != null && feed.photo.video != null) {
            for (CDNUrl url : feed.photo.video) {
                if (url != null && !TextUtils.isEmpty(url.url)) {
                    return url.url.trim();
                }
            }
        }
        return "";
    }

    public static float getPhotoAspectRatio(Feed feed) {
        // Height over width as floats, so 1280 / 720 gives about 1.78; a zero width gives Infinity
        // or NaN rather than an exception.
        return (float)feed.photo.thumbnailHeight / (float)feed.photo.thumbnailWidth;
    }

    public static float getSecondaryAspectRatio(Feed feed) {
        return (float)feed.photo.height / (float)feed.photo.width;
    }

    public static String getAvatarUrl(User user) {
        if (user != null && user.head != null) {
            // Every entry in head must be non-null because each one is dereferenced; the first
            // with a non-empty url is returned trimmed.
            for (CDNUrl url : user.head) {
                if (!TextUtils.isEmpty(url.url)) {
                    return url.url.trim();
                }
            }
        }
        return "";
    }

    public static CDNUrl[] getExtraPhotoUrls(Feed feed) {
        if (feed != null && feed.photo.video != null) {
            return feed.photo.video;
        }
        return new CDNUrl[0];
    }

    private static String getDefaultCoverUrl(Feed feed) {
        if (feed == null) {
            return "";
        }
        // The path is built from the cache directory, the photo id and ".jpg", and then prefixed
        // with "#".
        return "#" + FileUtils.buildFilePath(AppStorage.getCacheDir(), feed.photo.photoId, ".jpg");
    }

    public static void updateLikeCount(Feed feed, boolean liked) {
        // Adds or removes one like without checking the liked flag and without a floor at zero,
        // unlike setLiked.
        feed.count.like += liked ? 1 : -1;
    }

    public static int getPhotoType(Feed feed) {
        if (feed == null) {
            return -1;
        }
        return feed.photo.type;
    }

    public static boolean isVideo(Feed feed) {
        // A null feed has type -1, so it counts as neither video nor atlas.
        return getPhotoType(feed) == 2;
    }

    /** A video longer than a minute. */
    public static boolean isLongVideo(Feed feed) {
        // getPhotoDuration gives 0 for a null feed or photo, so those are never long.
        return isVideo(feed) && getPhotoDuration(feed) > LONG_VIDEO_MILLIS;
    }

    public static boolean isAtlas(Feed feed) {
        return getPhotoType(feed) == 1;
    }

    public static boolean isLiked(Feed feed) {
        if (feed == null) {
            return false;
        }
        return feed.photo.liked;
    }

    public static boolean hasRatePath(Feed feed, String path) {
        MultipleRate multipleRate = feed.photo.multipleRate;
        if (multipleRate == null) {
            return false;
        }

        // Only the path part of each URI is compared, so the same file on another host or with
        // other query parameters still matches. The high, middle and low tiers are checked, but
        // not the watermark or gif variants.
        path = Uri.parse(path).getPath();
        if (matchesRateItem(multipleRate.high, path)) {
            return true;
        }
        if (matchesRateItem(multipleRate.middle, path)) {
            return true;
        }
        if (matchesRateItem(multipleRate.low, path)) {
            return true;
        }
        return false;
    }

    private static boolean matchesRateItem(RateUrlItem rateUrlItem, String path) {
        // A missing tier, or one with no urls, cannot match.
        if (rateUrlItem == null) {
            return false;
        }

        if (CollectionUtils.isEmpty(rateUrlItem.urls)) {
            return false;
        }

        for (CDNUrl url : rateUrlItem.urls) {
            if (TextUtils.equals(path, Uri.parse(url.url).getPath())) {
                return true;
            }
        }
        return false;
    }

    public static String getFeedKey(Feed feed) {
        if (feed == null) {
            return "";
        }

        // Joins the photo id and the exp tag with "->", for example "42->t1".
        return feed.photo.photoId + "->" + feed.passBack.expTag;
    }

    public static String getPassBackToken(Feed feed) {
        if (feed == null) {
            return "";
        }

        return feed.passBack.extraData;
    }

    public static long getStatValue(Feed feed) {
        if (feed == null) {
            return 0;
        }

        // View counter. getStatD and getStatE below both read the like counter, and getStatCount
        // reads the comment counter.
        return feed.count.view;
    }

    public static int getStatD(Feed feed) {
        if (feed == null) {
            return 0;
        }

        return feed.count.like;
    }

    public static int getStatCount(Feed feed) {
        if (feed == null) {
            return 0;
        }

        return feed.count.comment;
    }

    public static void setStatCount(Feed feed, int statCount) {
        if (feed == null) {
            return;
        }

        feed.count.comment = statCount;
    }

    public static int getStatE(Feed feed) {
        if (feed == null) {
            return 0;
        }

        return feed.count.like;
    }

    public static void updateStatE(Feed feed, boolean liked) {
        feed.count.like += liked ? 1 : -1;
    }

    public static boolean isLikedPhoto(Feed feed) {
        if (feed == null) {
            return false;
        }

        return feed.photo.liked;
    }

    public static void setLiked(Feed feed, boolean liked) {
        if (feed == null) {
            return;
        }

        // Returning when the flag already matches keeps repeated calls from counting a like twice.
        if (isLiked(feed) == liked) {
            return;
        }

        feed.photo.liked = liked;
        feed.count.like += liked ? 1 : -1;
        // Clamps at zero: unliking a photo whose count is 0 would give -1, which becomes 0.
        feed.count.like = Math.max(0, feed.count.like);
    }

    public static void setShareCount(Feed feed, int newCount) {
        // Writes the share (forward) counter that the share presenters read.
        feed.count.forward = newCount;
    }

    public static List<RateUrlItem> getRateItems(Feed feed) {
        return getRateItems(feed, false);
    }

    public static List<RateUrlItem> getRateItems(Feed feed, boolean hideWatermark) {
        // The feed and its photo must be non-null, and a missing multipleRate gives an empty list.
        MultipleRate multipleRate = feed.photo.multipleRate;

        return collectRateItems(multipleRate, hideWatermark);
    }

    private static List<RateUrlItem> collectRateItems(MultipleRate multipleRate, boolean hideWatermark) {
        List<RateUrlItem> items = new ArrayList<>();

        // Items are added in the order low, middle, high, at most one per tier. Each tier uses its
        // watermark variant unless hideWatermark is set or that variant is null, in which case it
        // falls back to the plain one. For example, with hideWatermark false, no lowWithWaterMark
        // and a plain low, the first item is low.
        if (multipleRate != null) {
            if (!hideWatermark && multipleRate.lowWithWaterMark != null) {
                items.add(multipleRate.lowWithWaterMark);
            } else if (multipleRate.low != null) {
                items.add(multipleRate.low);
            }

            if (!hideWatermark && multipleRate.middleWithWaterMark != null) {
                items.add(multipleRate.middleWithWaterMark);
            } else if (multipleRate.middle != null) {
                items.add(multipleRate.middle);
            }

            if (!hideWatermark && multipleRate.highWithWaterMark != null) {
                items.add(multipleRate.highWithWaterMark);
            } else if (multipleRate.high != null) {
                items.add(multipleRate.high);
            }
        }

        return items;
    }

    public static List<RateUrlItem> getFallbackRateItems(Feed feed) {
        return getRateItemsOrFallback(feed, false);
    }

    public static List<RateUrlItem> getRateItemsOrFallback(Feed feed, boolean hideWatermark) {
        List<RateUrlItem> rateItems = getRateItems(feed, hideWatermark);
        // With no rate items, a single item covering 0 to Integer.MAX_VALUE is built from the
        // video array, so the returned list always holds at least one item, though its urls stay
        // null when there is no video.
        if (CollectionUtils.isEmpty(rateItems)) {
            rateItems = new ArrayList<>();

            RateUrlItem rateUrlItem = new RateUrlItem();
            rateUrlItem.lowerBound = 0L;
            rateUrlItem.upperBound = Integer.MAX_VALUE;

            if (feed.photo.video != null) {
                rateUrlItem.urls = Arrays.asList(feed.photo.video);
            }

            rateItems.add(rateUrlItem);
        }
        return rateItems;
    }

    public static CDNUrl getPrimaryCdnUrl(Feed feed) {
        return getPrimaryCdnUrlForRate(feed, false);
    }

    public static CDNUrl getPrimaryCdnUrlForRate(Feed feed, boolean hideWatermark) {
        return getFirstUrl(getRateItemsOrFallback(feed, hideWatermark));
    }

    public static CDNUrl getFirstUrl(List<RateUrlItem> rateUrlItems) {
        // Never returns null: a missing or empty list, or a first item without urls, gives a
        // CDNUrl with an empty url. Only the first item's first url is used, which is the low tier
        // whenever collectRateItems found one.
        return (rateUrlItems != null && rateUrlItems.size() > 0
                        && rateUrlItems.get(0).urls != null && rateUrlItems.get(0).urls.size() > 0)
                ? rateUrlItems.get(0).urls.get(0)
                : new CDNUrl("");
    }

    public static File getLocalCoverFile(Feed feed) {
        // toLocalFile returns null unless the primary url is a file URI pointing to an existing
        // file.
        return toLocalFile(getPrimaryCdnUrl(feed).url);
    }

    public static boolean isDownloadable(Feed feed) {
        if (feed == null) {
            return false;
        }
        return !feed.photo.denyDownload;
    }

    public static File toLocalFile(String path) {
        if (!TextUtils.isEmpty(path) && TextUtils.equals("file", Uri.parse(path).getScheme())) {
            File file = new File(Uri.parse(path).getPath());
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    public static LogBuilder buildLogParams(Feed feed) {
        // Each parameter is passed as a lambda that reads the feed; the accessors below supply the
        // photo id, author id, type, the pass-back extraData as llsid, the exp tag and the re-edit
        // flag.
        return LogBuilder.create().withFeed(feed)
                .addParam("photo_id", () -> photoIdOf(feed))
                .addParam("author_id", () -> authorIdOf(feed))
                .addParam("photo_type", () -> photoTypeOf(feed))
                .addParam("llsid", () -> llsidOf(feed))
                .addParam("exp_tag", () -> expTagOf(feed))
                .addParam("reedit", () -> reeditOf(feed))
                .addDefaults()
                .build();
    }

    private static String photoIdOf(Feed feed) { return feed.photo.photoId; }

    private static String authorIdOf(Feed feed) { return feed.user.id; }

    private static Integer photoTypeOf(Feed feed) { return feed.photo.type; }

    private static String llsidOf(Feed feed) { return feed.passBack.extraData; }

    private static String expTagOf(Feed feed) { return feed.passBack.expTag; }

    private static Boolean reeditOf(Feed feed) { return feed.photo.allowReEdit; }

    public static boolean hasSoundTrack(Feed feed) {
        // Both a ugcSound and a non-empty sound id are required.
        return feed.photo.ugcSound != null && !TextUtils.isEmpty(feed.photo.ugcSound.ugcSoundId);
    }

    public static void appendPassBack(Feed oldFeed, String passBack) {
        // The suffix is added only once: with expTag "t1", appending "_a" gives "t1_a" and a
        // second call does nothing. A null expTag is left alone, and an empty suffix changes
        // nothing because every string ends with it.
        if (oldFeed.passBack.expTag == null
                || oldFeed.passBack.expTag.endsWith(passBack)) {
            return;
        }

        oldFeed.passBack.expTag += passBack;
    }


    public static void setPhotoIndex(Feed oldFeed, int index) {
        // getFeedLogKey appends this index after "_p".
        oldFeed.passBack.extraType = index;
    }

    public static String getFeedLogKey(Feed feed) {
        if (feed == null) {
            return "";
        }

        // For user "7", photo "42" and index 3, this gives "7_42_p3".
        return feed.user.id + "_" + feed.photo.photoId + "_p" + feed.passBack.extraType;
    }

    public static String getSoundId(Feed feed) {
        if (feed == null) {
            return null;
        }

        if (feed.photo.ugcSound != null) {
            return feed.photo.ugcSound.ugcSoundId;
        }

        return null;
    }

    public static String getSoundName(Feed feed) {
        if (feed == null) {
            return null;
        }

        if (feed.photo.ugcSound != null) {
            return feed.photo.ugcSound.authorName;
        }

        return null;
    }

    public static String getAudioTitle(Feed feed) {
        // Music takes priority here and its name is trimmed; otherwise, when there is a sound
        // track, the first sound cover url is returned as the title.
        if (feed != null && feed.photo.music != null) {
            return StringUtils.trim(feed.photo.music.name);
        } else if (feed != null && hasSoundTrack(feed)
                && !CollectionUtils.isEmpty(getSoundUrls(feed))) {
            return getSoundUrls(feed)[0].url;
        }
        return null;
    }

    public static CDNUrl[] getSoundUrls(Feed feed) {
        return feed.photo.ugcSound != null ? feed.photo.ugcSound.cover : null;
    }

    public static String getSoundDescription(Feed feed) {
        // Unlike in getAudioTitle, a sound track takes priority over music here. Its author name
        // is formatted into the ugc_sounds string, and an empty name gives "" without falling back
        // to music.
        if (hasSoundTrack(feed)) {
            String soundName = getSoundName(feed);
            return TextUtils.isEmpty(soundName)
                    ? ""
                    : ResourceUtils.getString(R.string.ugc_sounds, soundName);
        } else if (feed.photo.music != null) {
            return feed.photo.music.desc;
        }
        return "";
    }

    public static File getLocalCoverFileOrEmpty(Feed feed) {
        File localCover = getLocalCoverFile(feed);
        if (localCover != null) {
            return localCover;
        }
        // Never returns null: a missing local file becomes a File with an empty path.
        return new File("");
    }

    public static String getDefaultRateUrl(Feed feed) {
        if (feed == null || feed.photo.multipleRate == null || feed.photo.multipleRate.gif == null ||
                CollectionUtils.isEmpty(feed.photo.multipleRate.gif.urls)) {
            return "";
        }

        return feed.photo.multipleRate.gif.urls.get(0).url;
    }

    public static long getPhotoTimestamp(Feed feed) {
        if (feed == null) {
            return 0;
        }

        Photo photo = feed.photo;
        // Both the feed and its photo may be null here, and each case gives 0.
        if (photo == null) {
            return 0;
        }

        return photo.timestamp;
    }

    public static long getPhotoDuration(Feed feed) {
        if (feed == null) {
            return 0;
        }

        Photo photo = feed.photo;
        if (photo == null) {
            return 0;
        }

        return photo.duration;
    }

    public static boolean hasTopicId(Feed feed) {
        // A null, empty or "0" template id all count as absent.
        return !TextUtils.isEmpty(feed.photo.mvTemplateId)
                && !TextUtils.equals(feed.photo.mvTemplateId, "0");
    }

    public static boolean hasSubjectId(Feed feed) {
        return !TextUtils.isEmpty(feed.photo.posterTemplateId)
                && !TextUtils.equals(feed.photo.posterTemplateId, "0");
    }

    public static boolean isFakeFeed(Feed feed) {
        return isFakeId(getPhotoId(feed));
    }

    public static boolean isFakeId(String photoId) {
        // Placeholder ids start with "fake"; createFakeId appends System.nanoTime(), giving
        // something like "fake123456789".
        return photoId != null && photoId.startsWith("fake");
    }

    public static String createFakeId() {
        return "fake" + System.nanoTime();
    }
}
