/*
 * Wraps a photo entity and exposes its fields through getters, while keeping a few client-side
 * values beside it (position, timestamp, caption, cover, thumbnail and main video URLs, flags,
 * color and others). It can pass through a Parcel: writeToParcel and the Parcel constructor move
 * the same twelve fields in the same order. Equality and hash code follow the photo id, while
 * isSameObject keeps plain reference identity. Many getters read through nested objects (user,
 * extra, extParams, overrideCoverSize) with no null check, while a few (play URLs, summary totals,
 * atlas) fall back to an empty array, 0 or null.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.response.LocationResponse;
import com.dalrario.widget.diff.IdentityComparable;

import java.util.List;
import java.util.Map;

public class QPhoto implements Parcelable, IdentityComparable {
  /**
   * The Parcelable framework uses this creator to rebuild instances; each one is built by the
   * Parcel constructor.
   */
  public static final Parcelable.Creator<QPhoto> CREATOR = new Creator<QPhoto>() {
      @Override
      public QPhoto createFromParcel(Parcel parcel) {
        return new QPhoto(parcel);
      }
      
      @Override
      public QPhoto[] newArray(int size) {
        return new QPhoto[size];
      }
    };
  
  /**
   * Nearly every getter reads through entity, so an instance built with a null entity throws
   * NullPointerException on those calls.
   */
  private final QPhotoEntity entity;
  
  public MultipleRate multipleRate;
  
  /**
   * position and timestamp belong to this wrapper, not to the entity; they change only through
   * their setters or when read back from a Parcel.
   */
  private int position;
  
  private long timestamp;

  private String serverKey;

  private String thumbnailUrl;

  private String caption;

  private String coverUrl;

  private String extraInfo;

  private int flags;

  private String mainMvUrl;

  private int color;
  
  public QPhoto(QPhotoEntity entity) {
    this.entity = entity;
  }

  protected QPhoto(Parcel parcel) {
    // Reads must follow writeToParcel exactly in type and order, because a Parcel holds no field
    // names and any mismatch shifts every later value.
    this.entity = (QPhotoEntity)parcel.readParcelable(QPhotoEntity.class.getClassLoader());
    this.multipleRate = (MultipleRate)parcel.readParcelable(MultipleRate.class.getClassLoader());
    this.position = parcel.readInt();
    this.timestamp = parcel.readLong();
    this.serverKey = parcel.readString();
    this.thumbnailUrl = parcel.readString();
    this.caption = parcel.readString();
    this.coverUrl = parcel.readString();
    this.extraInfo = parcel.readString();
    this.flags = parcel.readInt();
    this.mainMvUrl = parcel.readString();
    this.color = parcel.readInt();
  }

  public static boolean isTypeTwo(QPhoto photo) {
    boolean typeTwo;
    // getAtlasType returns 0 when extra or atlas is missing, so both this check and isTypeOne are
    // false in that case.
    if (photo.getAtlasType() == 2) {
      typeTwo = true;
    } else {
      typeTwo = false;
    } 
    return typeTwo;
  }

  public static boolean isTypeOne(QPhoto photo) {
    boolean typeOne;
    if (photo.getAtlasType() == 1) {
      typeOne = true;
    } else {
      typeOne = false;
    } 
    return typeOne;
  }

  @Override
  public int describeContents() {
    return 0;
  }


  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Keep this order in step with the Parcel constructor; adding a field means adding it at the
    // same position in both.
    parcel.writeParcelable(this.entity, flags);
    parcel.writeParcelable(this.multipleRate, flags);
    parcel.writeInt(this.position);
    parcel.writeLong(this.timestamp);
    parcel.writeString(this.serverKey);
    parcel.writeString(this.thumbnailUrl);
    parcel.writeString(this.caption);
    parcel.writeString(this.coverUrl);
    parcel.writeString(this.extraInfo);
    parcel.writeInt(this.flags);
    parcel.writeString(this.mainMvUrl);
    parcel.writeInt(this.color);
  }
  
  public int getViewCount() {
    return this.entity.viewCount;
  }
  
  public Map<String, String> getExtraParams() {
    return this.entity.extraParams;
  }
  
  public boolean hasLikes() {
    boolean anyLikes;
    // Only a positive likeCount counts; 0 or a negative value gives false.
    if (this.entity.likeCount > 0) {
      anyLikes = true;
    } else {
      anyLikes = false;
    } 
    return anyLikes;
  }
  
  public boolean isPrivate() {
    boolean privatePhoto;
    // True exactly when privacyType is 0; every other value gives false.
    if (this.entity.privacyType == 0) {
      privatePhoto = true;
    } else {
      privatePhoto = false;
    } 
    return privatePhoto;
  }
  
  public boolean isLiked() {
    return this.entity.liked;
  }
  
  public String getPhotoId() {
    return this.entity.photoId;
  }
  
  public String getUserName() {
    // The user getters dereference entity.user directly, so a photo without a user throws here.
    return this.entity.user.getName();
  }
  
  public String getUserId() {
    return this.entity.user.getUserId();
  }
  
  public String getUserAvatar() {
    return this.entity.user.getAvatar();
  }
  
  public QUser getUser() {
    return this.entity.user;
  }
  
  public String getPhotoUrl() {
    return this.entity.photoUrl;
  }
  
  public long getTimestamp() {
    return this.timestamp;
  }
  
  public boolean isHot() {
    return this.entity.hot;
  }
  
  public boolean isFollowed() {
    return this.entity.followed;
  }
  
  public long getDuration() {
    return this.entity.duration;
  }
  
  public boolean isTopSelected() {
    boolean selected;
    // Only the value 1 counts as selected; any other value gives false.
    if (this.entity.topSelected == 1) {
      selected = true;
    } else {
      selected = false;
    } 
    return selected;
  }
  
  public void setCaption(String caption) {
    // The caption lives on this wrapper, and getCaption reads it from here, not from the entity.
    this.caption = caption;
  }
  
  public CDNUrl[] getMainCdnUrls() {
    return this.entity.mainCdnUrls;
  }
  
  public CDNUrl[] getPlayUrls() {
    CDNUrl[] playUrls;
    // A missing URL list becomes an empty array so callers can loop without a null check; the
    // other CDN URL getters return the entity's arrays as they are, which may be null.
    if (this.entity.playUrls == null) {
      playUrls = new CDNUrl[0];
    } else {
      playUrls = this.entity.playUrls;
    } 
    return playUrls;
  }
  
  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }
  
  public CDNUrl[] getSideCdnUrls() {
    return this.entity.sideCdnUrls;
  }
  
  public void setServerKey(String serverKey) {
    this.serverKey = serverKey;
  }
  
  public CDNUrl[] getCoverCdnUrls() {
    return this.entity.coverCdnUrls;
  }
  
  public CDNUrl[] getAvatarCdnUrls() {
    return this.entity.avatarCdnUrls;
  }
  
  public int getWidth() {
    return this.entity.width;
  }
  
  public int getHeight() {
    return this.entity.height;
  }
  
  public int getRotation() {
    return this.entity.rotation;
  }
  
  public long getCreateTime() {
    return this.entity.createTime;
  }
  
  public int getShareCount() {
    // The extra counts read entity.extra without the null check that getAtlasType applies.
    return this.entity.extra.shareCount;
  }
  
  public int getCommentCount() {
    return this.entity.extra.commentCount;
  }
  
  public int getPlayCount() {
    return this.entity.extra.playCount;
  }
  
  public int getLikeTotal() {
    int total;
    // A missing summary yields 0 rather than throwing; getFollowTotal does the same.
    if (this.entity.summary == null) {
      total = 0;
    } else {
      total = this.entity.summary.likeTotal;
    } 
    return total;
  }
  
  public int getFollowTotal() {
    int total;
    if (this.entity.summary == null) {
      total = 0;
    } else {
      total = this.entity.summary.followTotal;
    } 
    return total;
  }
  
  public long getDurationMs() {
    return this.entity.extra.durationMs;
  }
  
  public int getFlags() {
    return this.flags;
  }
  
  public void setFlags(int flags) {
    this.flags = flags;
  }
  
  public int getPosition() {
    return this.position;
  }
  
  public String getTitle() {
    return this.entity.title;
  }
  
  public String getSubtitle() {
    return this.entity.subtitle;
  }
  
  public int getTagCount() {
    return this.entity.tagCount;
  }
  
  public int getMusicCount() {
    return this.entity.musicCount;
  }
  
  public QUser[] getLikeUsers() {
    // Builds a new array sized to the list on each call, so changes to the returned array do not
    // reach the entity; a list of 0 users gives an empty array.
    return this.entity.likeUsers.<QUser>toArray(new QUser[this.entity.likeUsers.size()]);
  }
  
  public List<TagItem> getTagItems() {
    return this.entity.tagItems;
  }
  
  public Music getMusic() {
    return this.entity.music;
  }
  
  public boolean isAudioOnly() {
    return this.entity.audioOnly;
  }
  
  public String getLocationText() {
    return this.entity.locationText;
  }
  
  public List<String> getKeywords() {
    return this.entity.keywords;
  }
  
  public long getPlayTime() {
    return this.entity.playTime;
  }
  
  public long getPlayTimeMs() {
    return this.entity.playTimeMs;
  }
  
  public String getDescription() {
    return this.entity.description;
  }
  
  public String getSource() {
    return this.entity.source;
  }
  
  public LocationResponse.Location getLocation() {
    return this.entity.location;
  }
  
  public void setPosition(int position) {
    this.position = position;
  }
  
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
  
  public boolean isDownloadable() {
    return this.entity.downloadable;
  }

  public int getAtlasType() {
    // Returns 0 when either extra or its atlas is missing, so callers cannot tell that case from
    // an explicit type of 0.
    if (this.entity.extra != null && this.entity.extra.atlas != null)
      return this.entity.extra.atlas.type;
    return 0;
  }

  public QPhotoEntity.Atlas getAtlas() {
    if (this.entity.extra != null)
      return this.entity.extra.atlas;
    return null;
  }

  @Override
  public boolean equals(Object other) {
    boolean equal;
    // Two QPhoto objects are equal when their ids match; TextUtils.equals treats two null ids as
    // equal, and anything that is not a QPhoto falls back to reference equality.
    if (other instanceof QPhoto) {
      QPhoto photo = (QPhoto) other;
      equal = TextUtils.equals(getPhotoId(), photo.getPhotoId());
    } else {
      equal = super.equals(other);
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Hashes only the photo id, in line with equals, and needs that id to be non-null.
    return getPhotoId().hashCode();
  }

  // Identity comparison, unlike equals which compares photo ids.
  @Override
  public boolean isSameObject(Object other) {
    return super.equals(other);
  }
  
  public boolean isRecommended() {
    return this.entity.recommended;
  }
  
  public boolean isFavorite() {
    return this.entity.favorite;
  }
  
  public boolean isBlocked() {
    return this.entity.blocked;
  }
  
  public String getExpId() {
    return this.entity.expId;
  }
  
  public String getExpTag() {
    return this.entity.expTag;
  }

  // The flat feed's members (transfer.QPhotoDeserializer and QPhotoSerializer); those of ext_params
  // and override_cover_size need the photo to have them.
  public void setType(int type) {
    // Writes into the entity rather than this wrapper, so any other QPhoto built on the same
    // entity object sees the new type.
    this.entity.type = type;
  }

  public void setMainMvUrl(String mainMvUrl) {
    this.mainMvUrl = mainMvUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public String getUserSex() {
    return this.entity.user.getSex();
  }

  public String getCaption() {
    return this.caption;
  }

  public int getLikeCount() {
    return this.entity.likeCount;
  }

  public List<RateUrlItem> getMainMvUrlsRate() {
    return this.entity.mainMvUrlsRate;
  }

  public CDNUrl[] getMainMvUrlsH265() {
    return this.entity.mainMvUrlsH265;
  }

  public CDNUrl[] getCoverThumbnailUrls() {
    return this.entity.coverThumbnailUrls;
  }

  public CDNUrl[] getOverrideCoverThumbnailUrls() {
    return this.entity.overrideCoverThumbnailUrls;
  }

  public int getInterval() {
    // The ext params getters read entity.extParams without a null check.
    return this.entity.extParams.interval;
  }

  public int getColor() {
    return this.color;
  }

  public int getMtype() {
    return this.entity.extParams.mtype;
  }

  public long getKwaikoin() {
    return this.entity.extParams.kwaikoin;
  }

  public int getCoverWidth() {
    // The cover size getters read entity.overrideCoverSize without a null check.
    return this.entity.overrideCoverSize.width;
  }

  public int getCoverHeight() {
    return this.entity.overrideCoverSize.height;
  }

  public boolean isStatusNormal() {
    // Only a photoStatus of 0 counts as normal.
    return this.entity.photoStatus == 0;
  }

  public String getRecoReason() {
    return this.entity.recoReason;
  }

  public String getDisplayRecoReason() {
    return this.entity.displayRecoReason;
  }

  public int getUsD() {
    return this.entity.usD;
  }

  public int getUsC() {
    return this.entity.usC;
  }

  public int getTagHashType() {
    return this.entity.tagHashType;
  }

  public boolean isTagTop() {
    return this.entity.tagTop;
  }

  public boolean hasMusicTag() {
    return this.entity.hasMusicTag;
  }

  public long getHomePageAutoPlayDurationInMs() {
    return this.entity.homePageAutoPlayDurationInMs;
  }

  public long getLlsid() {
    return this.entity.llsid;
  }

  public boolean hasMagicFaceTag() {
    return this.entity.hasMagicFaceTag;
  }

  public long getSnapShowDeadline() {
    return this.entity.snapShowDeadline;
  }

  public boolean isInappropriate() {
    return this.entity.inappropriate;
  }

  public boolean isProfileTopPhoto() {
    return this.entity.profileTopPhoto;
  }

  public boolean isExpectFreeTraffic() {
    return this.entity.expectFreeTraffic;
  }

  public boolean isRedPack() {
    return this.entity.redPack;
  }

  public Map<String, String> getForwardStatsParams() {
    return this.entity.forwardStatsParams;
  }

  public String getLiveStreamId() {
    return this.entity.liveStreamId;
  }

  public long getShowCount() {
    return this.entity.showCount;
  }

  /** The users who liked it as the entity holds them (null when it has none), where getLikeUsers needs them. */
  public List<QUser> getLikers() {
    return this.entity.likeUsers;
  }

  public List<String> getHosts() {
    return this.entity.hosts;
  }

  public boolean isHated() {
    // hated is an int flag; only the value 1 gives true.
    return this.entity.hated == 1;
  }

  public boolean hasUgcSound() {
    return this.entity.hasUgcSound;
  }

  public String getUgcSoundPhotoId() {
    return this.entity.ugcSoundPhotoId;
  }

  public String getUgcSoundAuthorName() {
    return this.entity.ugcSoundAuthorName;
  }
}
