/*
 * Turns one feed JSON object into a QPhoto. It first fills a QPhotoEntity field by field, then
 * derives the QPhoto's display fields from it. parsePhoto reads scalar keys through JsonUtils with
 * explicit defaults and hands nested objects, arrays, lists and maps to the Gson context. After
 * every field is set, it runs the apply* helpers, which copy or derive type, thumbnail, cover,
 * video URL, color and timestamp onto the QPhoto built from that entity. The helpers are public
 * and static, so other code can call them on any QPhotoEntity.
 */
package com.dalrario.kwik.transfer;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.kwik.entity.QPhotoEntity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.response.LocationResponse;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.json.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the raw JsonDeserializer type, so deserialize returns Object and parsePhoto carries
 * the QPhoto return type.
 */
public class QPhotoDeserializer implements JsonDeserializer {

  /**
   * Sets the main video URL from the first entry of mainCdnUrls that is non-null with a non-empty
   * url, trimmed, and ignores later entries. A null or empty array returns without touching the
   * QPhoto. Example: [null, {url: ""}, {url: " v.mp4 "}] skips the first two and sets "v.mp4".
   * TextUtils.isEmpty does not count spaces as empty, so a url of " " is picked and set as "".
   */
  public static void applyMainMvUrl(QPhoto qPhoto, QPhotoEntity baseQPhoto) {
    if (baseQPhoto.mainCdnUrls == null || baseQPhoto.mainCdnUrls.length <= 0) {
      return;
    }
    for (CDNUrl _cdnUrl : baseQPhoto.mainCdnUrls) {
      if (_cdnUrl != null && !TextUtils.isEmpty(_cdnUrl.url)) {
        qPhoto.setMainMvUrl(_cdnUrl.url.trim());
        break;
      }
    }
  }

  /**
   * Same first-usable-entry rule as applyMainMvUrl, applied to coverCdnUrls and stored as the
   * cover URL.
   */
  public static void applyCoverUrl(QPhoto qPhoto, QPhotoEntity baseQPhoto) {
    if (baseQPhoto.coverCdnUrls == null || baseQPhoto.coverCdnUrls.length <= 0) {
      return;
    }
    for (CDNUrl _cdnUrl : baseQPhoto.coverCdnUrls) {
      if (_cdnUrl != null && !TextUtils.isEmpty(_cdnUrl.url)) {
        qPhoto.setCoverUrl(_cdnUrl.url.trim());
        break;
      }
    }
  }

  /**
   * Same rule over coverThumbnailUrls; overrideCoverThumbnailUrls is not consulted here.
   */
  public static void applyCoverThumbnailUrl(QPhoto qPhoto, QPhotoEntity baseQPhoto) {
    if (baseQPhoto.coverThumbnailUrls == null || baseQPhoto.coverThumbnailUrls.length <= 0) {
      return;
    }
    for (CDNUrl _cdnUrl : baseQPhoto.coverThumbnailUrls) {
      if (_cdnUrl != null && !TextUtils.isEmpty(_cdnUrl.url)) {
        qPhoto.setThumbnailUrl(_cdnUrl.url.trim());
        break;
      }
    }
  }

  /**
   * Keeps any type of 2 or more as is; otherwise it takes extParams.position, so ext_params must
   * be parsed before this runs. Example: type 3 stays 3, while type 1 with a position of 4 becomes
   * 4.
   */
  public static void applyType(QPhoto qPhoto, QPhotoEntity baseQPhoto) {
    int type = baseQPhoto.type;
    // types 0 and 1 (and negatives) fall back to the value from ext_params
    if (type <= 0 || type == 1) {
      type = baseQPhoto.extParams.position;
    }
    qPhoto.setType(type);
  }

  /**
   * The ext_params color string gets a '#' prefix before parsing, so a value such as "ff8800" is
   * read as "#ff8800"; 0 is passed as the second argument to ColorUtils.parseColor.
   */
  public static void applyColor(QPhoto qPhoto, QPhotoEntity baseQPhoto) {
    qPhoto.setColor(ColorUtils.parseColor("#" + baseQPhoto.extParams.color, 0));
  }

  public static void applyTimestamp(QPhoto qPhoto, QPhotoEntity baseQPhoto) {
    qPhoto.setTimestamp(baseQPhoto.timestamp);
  }

  @Override
  public Object deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) {
    // Delegates straight to parsePhoto; the type argument is passed along, but parsePhoto never
    // reads it.
    return parsePhoto(jsonElement, type, jsonDeserializationContext);
  }

  public QPhoto parsePhoto(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) {
    // The cast needs a JSON object; a feed item that is an array or primitive throws
    // ClassCastException here.
    JsonObject jsonFeed = (JsonObject) jsonElement;
    QPhotoEntity baseQPhoto = new QPhotoEntity();
    // The QPhoto is built around the still-empty entity; the apply* helpers at the end fill its
    // derived fields once parsing is done.
    QPhoto qPhoto = new QPhoto(baseQPhoto);
    // With a nested "user" object the user comes from it. Otherwise the user fields are read from
    // the feed object itself, which is the flat layout QPhotoSerializer writes, with user_id,
    // user_name and headurl at the top level.
    if (JsonUtils.has(jsonFeed, "user")) {
      JsonElement user = JsonUtils.get(jsonFeed, "user");
      baseQPhoto.user = jsonDeserializationContext.deserialize(user, QUser.class);
    } else {
      // use its own
      baseQPhoto.user = jsonDeserializationContext.deserialize(jsonFeed, QUser.class);
    }
    // The raw type is stored here; applyType later decides whether the QPhoto uses it or
    // extParams.position.
    baseQPhoto.type = JsonUtils.getInt(jsonFeed, "type", 0);
    if (JsonUtils.has(jsonFeed, "ext_params")) {
      JsonElement ext_params = JsonUtils.get(jsonFeed, "ext_params");
      baseQPhoto.extParams = jsonDeserializationContext
          .deserialize(ext_params, QPhotoEntity.ExtParams.class);
    }
    if (JsonUtils.has(jsonFeed, "override_cover_size")) {
      JsonElement override_cover_size = JsonUtils.get(jsonFeed, "override_cover_size");
      baseQPhoto.overrideCoverSize = jsonDeserializationContext
          .deserialize(override_cover_size, QPhotoEntity.CoverSize.class);
    }
    // Scalar keys go through JsonUtils with a default, so an absent key yields 0, 0L, false or "".
    // Keys parsed through the context are only assigned when present, so they otherwise keep the
    // entity's initial value.
    baseQPhoto.viewCount = JsonUtils.getInt(jsonFeed, "view_count", 0);
    baseQPhoto.likeCount = JsonUtils.getInt(jsonFeed, "like_count", 0);
    baseQPhoto.extra = new QPhotoEntity.Extra();
    baseQPhoto.extra.commentCount = JsonUtils.getInt(jsonFeed, "comment_count", 0);
    baseQPhoto.photoId = JsonUtils.getString(jsonFeed, "photo_id", "");
    qPhoto.setCaption(JsonUtils.getString(jsonFeed, "caption", ""));

    if (JsonUtils.has(jsonFeed, "cover_thumbnail_urls")) {
      JsonElement cover_thumbnail_urls = JsonUtils.get(jsonFeed, "cover_thumbnail_urls");
      // Each array, list and map key below gets its target type from an anonymous TypeToken. For
      // the List and HashMap cases, this keeps the element types that a plain Class would lose.
      TypeToken<CDNUrl[]> typeToken = new TypeToken<CDNUrl[]>() {
      };
      baseQPhoto.coverThumbnailUrls = jsonDeserializationContext
          .deserialize(cover_thumbnail_urls, typeToken.getType());
    }
    if (JsonUtils.has(jsonFeed, "override_cover_thumbnail_urls")) {
      JsonElement override_cover_thumbnail_urls = JsonUtils
          .get(jsonFeed, "override_cover_thumbnail_urls");
      TypeToken<CDNUrl[]> typeToken = new TypeToken<CDNUrl[]>() {
      };
      baseQPhoto.overrideCoverThumbnailUrls = jsonDeserializationContext
          .deserialize(override_cover_thumbnail_urls, typeToken.getType());
    }

    if (JsonUtils.has(jsonFeed, "cover_urls")) {
      JsonElement cover_urls = JsonUtils.get(jsonFeed, "cover_urls");
      TypeToken<CDNUrl[]> typeToken = new TypeToken<CDNUrl[]>() {
      };
      baseQPhoto.coverCdnUrls = jsonDeserializationContext.deserialize(cover_urls, typeToken.getType());
    }
    if (JsonUtils.has(jsonFeed, "main_mv_urls")) {
      JsonElement main_mv_urls = JsonUtils.get(jsonFeed, "main_mv_urls");
      TypeToken<CDNUrl[]> typeToken = new TypeToken<CDNUrl[]>() {
      };
      baseQPhoto.mainCdnUrls = jsonDeserializationContext.deserialize(main_mv_urls, typeToken.getType());
    }
    if(JsonUtils.has(jsonFeed, "main_mv_urls_h265")) {
      JsonElement main_mv_urls_h265 = JsonUtils.get(jsonFeed, "main_mv_urls_h265");
      TypeToken<CDNUrl[]> typeToken = new TypeToken<CDNUrl[]>() {
      };
      baseQPhoto.mainMvUrlsH265 = jsonDeserializationContext.deserialize(main_mv_urls_h265, typeToken.getType());
    }
    baseQPhoto.timestamp = JsonUtils.getLong(jsonFeed, "timestamp", 0L);
    baseQPhoto.time = JsonUtils.getString(jsonFeed, "time", "");
    baseQPhoto.photoStatus = JsonUtils.getInt(jsonFeed, "photo_status", 0);
    baseQPhoto.source = JsonUtils.getString(jsonFeed, "source", "");
    baseQPhoto.expTag = JsonUtils.getString(jsonFeed, "exp_tag", "");
    baseQPhoto.usD = JsonUtils.getInt(jsonFeed, "us_d", 0);
    baseQPhoto.usC = JsonUtils.getInt(jsonFeed, "us_c", 0);
    baseQPhoto.recoReason = JsonUtils.getString(jsonFeed, "reco_reason", "");
    baseQPhoto.llsid = JsonUtils.getLong(jsonFeed, "llsid", 0L);
    baseQPhoto.showCount = JsonUtils.getLong(jsonFeed, "show_count", 0L);
    baseQPhoto.liveStreamId = JsonUtils.getString(jsonFeed, "liveStreamId", "");
    baseQPhoto.expectFreeTraffic = JsonUtils.getBoolean(jsonFeed, "expectFreeTraffic", false);

    // The location arrives under "poi", the same key the serializer writes it to.
    if (JsonUtils.has(jsonFeed, "poi")) {
      JsonElement poi = JsonUtils.get(jsonFeed, "poi");
      baseQPhoto.location = jsonDeserializationContext.deserialize(poi, LocationResponse.Location.class);
    }
    baseQPhoto.displayRecoReason = JsonUtils.getString(jsonFeed, "display_reco_reason", "");
    if (JsonUtils.has(jsonFeed, "hosts")) {
      JsonElement hosts = JsonUtils.get(jsonFeed, "hosts");
      TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
      };
      baseQPhoto.hosts = jsonDeserializationContext.deserialize(hosts, typeToken.getType());
    }
    // CHECKSTYLE:OFF
    if (JsonUtils.has(jsonFeed, "main_mv_urls_rate")) {
      JsonElement main_mv_urls_rate = JsonUtils.get(jsonFeed, "main_mv_urls_rate");
      TypeToken<List<RateUrlItem>> typeToken = new TypeToken<List<RateUrlItem>>() {
      };
      baseQPhoto.mainMvUrlsRate = jsonDeserializationContext
          .deserialize(main_mv_urls_rate, typeToken.getType());
    }

    // Only an integer 1 counts as liked; 0, 2 or an absent key (default 0) all give false.
    baseQPhoto.liked = JsonUtils.getInt(jsonFeed, "liked", 0) == 1;

    if (JsonUtils.has(jsonFeed, "tags")) {
      JsonElement tags = JsonUtils.get(jsonFeed, "tags");
      TypeToken<List<TagItem>> typeToken = new TypeToken<List<TagItem>>() {
      };
      baseQPhoto.tagItems = jsonDeserializationContext.deserialize(tags, typeToken.getType());
    }
    baseQPhoto.tagTop = JsonUtils.getBoolean(jsonFeed, "tagTop", false);
    baseQPhoto.hasMusicTag = JsonUtils.getBoolean(jsonFeed, "hasMusicTag", false);
    baseQPhoto.homePageAutoPlayDurationInMs = JsonUtils
        .getLong(jsonFeed, "homePageAutoPlayDurationInMs", 0L);
    baseQPhoto.hasMagicFaceTag = JsonUtils.getBoolean(jsonFeed, "hasMagicFaceTag", false);
    baseQPhoto.tagHashType = JsonUtils.getInt(jsonFeed, "tag_hash_type", 0);
    baseQPhoto.position = JsonUtils.getInt(jsonFeed, "position", 0);
    baseQPhoto.snapShowDeadline = JsonUtils.getLong(jsonFeed, "snapShowDeadline", 0L);

    if (JsonUtils.has(jsonFeed, "music")) {
      JsonElement music = JsonUtils.get(jsonFeed, "music");
      baseQPhoto.music = jsonDeserializationContext.deserialize(music, Music.class);
    }
    // forward_stats_params becomes a HashMap<String, String>, which the serializer writes back
    // unconditionally.
    if (JsonUtils.has(jsonFeed, "forward_stats_params")) {
      JsonElement forward_stats_params = JsonUtils.get(jsonFeed, "forward_stats_params");
      TypeToken<HashMap<String, String>> typeToken = new TypeToken<HashMap<String, String>>() {
      };
      baseQPhoto.forwardStatsParams = jsonDeserializationContext
          .deserialize(forward_stats_params, typeToken.getType());
    }
    // CHECKSTYLE:ON
    if (JsonUtils.has(jsonFeed, "likers")) {
      JsonElement likers = JsonUtils.get(jsonFeed, "likers");
      TypeToken<List<QUser>> listTypeToken = new TypeToken<List<QUser>>() {
      };
      baseQPhoto.likeUsers = jsonDeserializationContext.deserialize(likers, listTypeToken.getType());
    }
    baseQPhoto.inappropriate = JsonUtils.getBoolean(jsonFeed, "inappropriate", false);
    baseQPhoto.profileTopPhoto = JsonUtils.getBoolean(jsonFeed, "profile_top_photo", false);
    baseQPhoto.redPack = JsonUtils.getBoolean(jsonFeed, "redPack", false);
    // hated is kept as the raw int, unlike liked; the serializer writes isHated() back as 1 or 0.
    baseQPhoto.hated = JsonUtils.getInt(jsonFeed, "hated", 0);
    baseQPhoto.hasUgcSound = JsonUtils.getBoolean(jsonFeed, "hasUgcSound", false);
    baseQPhoto.ugcSoundPhotoId = JsonUtils.getString(jsonFeed, "ugcSoundPhotoId", "");
    baseQPhoto.ugcSoundAuthorName = JsonUtils.getString(jsonFeed, "ugcSoundAuthorName", "");
    // The helpers run last because they read type, extParams, the CDN URL arrays and timestamp
    // from the fully parsed entity. Thumbnail, cover and video URLs stay unset on the QPhoto when
    // their arrays are absent or hold no usable entry.
    applyType(qPhoto, baseQPhoto);
    applyCoverThumbnailUrl(qPhoto, baseQPhoto);
    applyCoverUrl(qPhoto, baseQPhoto);
    applyMainMvUrl(qPhoto, baseQPhoto);
    applyColor(qPhoto, baseQPhoto);
    applyTimestamp(qPhoto, baseQPhoto);
    return qPhoto;
  }
}
