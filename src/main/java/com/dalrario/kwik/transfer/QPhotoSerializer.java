/*
 * Writes a QPhoto back into the flat feed JSON that QPhotoDeserializer reads. User fields go at
 * the top level instead of under "user", so parsing the result takes the deserializer's fallback
 * of reading the user from the feed object itself. Scalars go in through addProperty and nested
 * values through the Gson context. Flags are written partly as 1/0 ints and partly as JSON
 * booleans, matching how parsePhoto reads each key.
 */
package com.dalrario.kwik.transfer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.util.ColorUtils;

import java.lang.reflect.Type;

public class QPhotoSerializer implements JsonSerializer<QPhoto> {

  @Override
  public JsonElement serialize(QPhoto photo, Type type, JsonSerializationContext jsonSerializationContext) {
    // Four objects are prepared up front: extParams and overrideCoverSize are filled below, while
    // location is added empty.
    JsonObject json = new JsonObject();
    JsonObject extParams = new JsonObject();
    JsonObject overrideCoverSize = new JsonObject();
    JsonObject location = new JsonObject();
    json.addProperty("photo_id", photo.getPhotoId());
    json.addProperty("user_id", photo.getUserId());
    json.addProperty("user_sex", photo.getUserSex());
    json.addProperty("user_name", photo.getUserName());
    json.addProperty("privacy", photo.getUser().getPrivacy());
    json.addProperty("headurl", photo.getUser().getAvatar());
    json.add("headurls", jsonSerializationContext.serialize(photo.getUser().getAvatars()));
    // This flag, like liked and hated below, is written as a 1/0 int rather than a
    // JSON boolean.
    json.addProperty("isFollowed", photo.getUser().getFollowStatus() == 0 ? 1 : 0);
    // Writes 1 for any photo whose status is not normal and 0 otherwise, so the deserializer's
    // photoStatus only ever receives one of these two values.
    json.addProperty("photo_status", !photo.isStatusNormal() ? 1 : 0);

    // These five keys are written even when the value is null, since Gson's context turns null
    // into JsonNull. The optional keys further down are left out instead when their value is null.
    json.add("main_mv_urls_rate", jsonSerializationContext.serialize(photo.getMainMvUrlsRate()));
    json.add("main_mv_urls", jsonSerializationContext.serialize(photo.getMainCdnUrls()));
    json.add("main_mv_urls_h265", jsonSerializationContext.serialize(photo.getMainMvUrlsH265()));
    json.add("cover_urls", jsonSerializationContext.serialize(photo.getCoverCdnUrls()));
    json.add("cover_thumbnail_urls", jsonSerializationContext.serialize(photo.getCoverThumbnailUrls()));
    if (photo.getOverrideCoverThumbnailUrls() != null) {
      json.add("override_cover_thumbnail_urls", jsonSerializationContext
          .serialize(photo.getOverrideCoverThumbnailUrls()));
    }

    json.addProperty("caption", photo.getCaption());
    json.addProperty("timestamp", photo.getTimestamp());
    json.addProperty("view_count", photo.getViewCount());
    json.addProperty("like_count", photo.getLikeCount());
    json.addProperty("comment_count", photo.getCommentCount());
    extParams.addProperty("interval", photo.getInterval());
    extParams.addProperty("w", photo.getWidth());
    extParams.addProperty("h", photo.getHeight());
    // The color goes out through ColorUtils.toHex, while applyColor in the deserializer prepends
    // '#' before parsing, so the two must agree on whether the prefix is present.
    extParams.addProperty("color", ColorUtils.toHex(photo.getColor()));
    extParams.addProperty("mtype", photo.getMtype());
    extParams.addProperty("kwaikoin", photo.getKwaikoin());

    // Atlas data is written only for photos that QPhoto.isTypeTwo or QPhoto.isTypeOne accepts;
    // other types get no atlas key.
    if (QPhoto.isTypeTwo(photo) || QPhoto.isTypeOne(photo)) {
      extParams.add("atlas", jsonSerializationContext.serialize(photo.getAtlas()));
    }

    json.add("ext_params", extParams);
    overrideCoverSize.addProperty("width", photo.getCoverWidth());
    overrideCoverSize.addProperty("height", photo.getCoverHeight());
    json.add("override_cover_size", overrideCoverSize);
    // This is always an empty object; the photo's actual location goes under "poi" further down,
    // the key parsePhoto reads.
    json.add("location", location);
    json.addProperty("liked", photo.isLiked() ? 1 : 0);

    json.addProperty("source", photo.getSource());
    json.addProperty("exp_tag", photo.getExpTag());
    json.addProperty("reco_reason", photo.getRecoReason());
    json.addProperty("display_reco_reason", photo.getDisplayRecoReason());
    json.addProperty("us_d", photo.getUsD());
    json.addProperty("us_c", photo.getUsC());
    json.addProperty("tag_hash_type", photo.getTagHashType());
    json.addProperty("tagTop", photo.isTagTop());
    json.addProperty("hasMusicTag", photo.hasMusicTag());
    json.addProperty("homePageAutoPlayDurationInMs", photo.getHomePageAutoPlayDurationInMs());
    json.addProperty("llsid", photo.getLlsid());
    json.addProperty("hasMagicFaceTag", photo.hasMagicFaceTag());
    json.addProperty("snapShowDeadline", photo.getSnapShowDeadline());
    json.addProperty("inappropriate", photo.isInappropriate());
    json.addProperty("profile_top_photo", photo.isProfileTopPhoto());
    json.addProperty("expectFreeTraffic", photo.isExpectFreeTraffic());
    json.addProperty("redPack", photo.isRedPack());

    // From here on, optional lists and objects are omitted when null, so on parsing, the matching
    // has() checks fail and those entity fields keep their initial values.
    if (photo.getTagItems() != null) {
      json.add("tags", jsonSerializationContext.serialize(photo.getTagItems()));
    }

    if (photo.getMusic() != null) {
      json.add("music", jsonSerializationContext.serialize(photo.getMusic()));
    }

    json.add("forward_stats_params", jsonSerializationContext.serialize(photo.getForwardStatsParams()));
    json.addProperty("liveStreamId", photo.getLiveStreamId());
    json.addProperty("show_count", photo.getShowCount());

    if (photo.getLocation() != null) {
      json.add("poi", jsonSerializationContext.serialize(photo.getLocation()));
    }
    if (photo.getHosts() != null) {
      json.add("hosts", jsonSerializationContext.serialize(photo.getHosts()));
    }
    if (photo.getLikers() != null) {
      json.add("likers", jsonSerializationContext.serialize(photo.getLikers()));
    }

    // hated mirrors liked: 1 when isHated() is true, else 0.
    json.addProperty("hated", photo.isHated() ? 1 : 0);

    json.addProperty("hasUgcSound", photo.hasUgcSound());
    json.addProperty("ugcSoundPhotoId", photo.getUgcSoundPhotoId());
    json.addProperty("ugcSoundAuthorName", photo.getUgcSoundAuthorName());

    return json;
  }
}
