package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.response.LocationResponse;

import java.util.List;
import java.util.Map;

/**
 * The server's data of a photo that a QPhoto reads. It travels in a Parcel as its JSON.
 */
public class QPhotoEntity implements Parcelable {
  public static final Creator<QPhotoEntity> CREATOR = new Creator<QPhotoEntity>() {
    @Override
    public QPhotoEntity createFromParcel(Parcel in) {
      return JsonHelper.GSON.fromJson(in.readString(), QPhotoEntity.class);
    }

    @Override
    public QPhotoEntity[] newArray(int size) {
      return new QPhotoEntity[size];
    }
  };

  public String photoId;
  public QUser user;
  public String photoUrl;
  public String title;
  public String subtitle;
  public String description;
  public String source;
  public String expId;
  public String expTag;
  public String locationText;
  public LocationResponse.Location location;
  public Music music;
  public List<TagItem> tagItems;
  public List<QUser> likeUsers;
  public List<String> keywords;
  public Map<String, String> extraParams;
  public CDNUrl[] mainCdnUrls;
  public CDNUrl[] playUrls;
  public CDNUrl[] sideCdnUrls;
  public CDNUrl[] coverCdnUrls;
  public CDNUrl[] avatarCdnUrls;
  public int viewCount;
  public int likeCount;
  public int tagCount;
  public int musicCount;
  /** 0: public. */
  public int privacyType;
  /** 1: chosen for the top. */
  public int topSelected;
  public int width;
  public int height;
  public int rotation;
  public long duration;
  public long createTime;
  public long playTime;
  public long playTimeMs;
  public boolean liked;
  public boolean hot;
  public boolean followed;
  public boolean audioOnly;
  public boolean downloadable;
  public boolean recommended;
  public boolean favorite;
  public boolean blocked;
  public Extra extra;
  public Summary summary;
  // The fields of the flat feed JSON (transfer.QPhotoDeserializer and QPhotoSerializer).
  public int type;
  public ExtParams extParams;
  public CoverSize overrideCoverSize;
  public CDNUrl[] coverThumbnailUrls;
  public CDNUrl[] overrideCoverThumbnailUrls;
  public CDNUrl[] mainMvUrlsH265;
  public List<RateUrlItem> mainMvUrlsRate;
  public long timestamp;
  public String time;
  /** 0: normal. */
  public int photoStatus;
  public int usD;
  public int usC;
  public String recoReason;
  public String displayRecoReason;
  public long llsid;
  public long showCount;
  public String liveStreamId;
  public boolean expectFreeTraffic;
  public List<String> hosts;
  public boolean tagTop;
  public boolean hasMusicTag;
  public long homePageAutoPlayDurationInMs;
  public boolean hasMagicFaceTag;
  public int tagHashType;
  public int position;
  public long snapShowDeadline;
  public Map<String, String> forwardStatsParams;
  public boolean inappropriate;
  public boolean profileTopPhoto;
  public boolean redPack;
  /** 1: hated. */
  public int hated;
  public boolean hasUgcSound;
  public String ugcSoundPhotoId;
  public String ugcSoundAuthorName;

  /** The flat feed's ext_params. */
  public static class ExtParams {
    public int position;
    /** RRGGBB, without "#". */
    public String color;
    public int interval;
    public int w;
    public int h;
    public int mtype;
    public long kwaikoin;
    public Atlas atlas;
  }

  /** The flat feed's override_cover_size. */
  public static class CoverSize {
    public int width;
    public int height;
  }

  /** Counts and the atlas of the photo. */
  public static class Extra {
    public int shareCount;
    public int commentCount;
    public int playCount;
    public long durationMs;
    public Atlas atlas;
  }

  /** The pictures of an atlas photo. */
  public static class Atlas {
    public int type;
  }

  /** Totals of the photo's likes and of the follows it brought. */
  public static class Summary {
    public int likeTotal;
    public int followTotal;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(JsonHelper.GSON.toJson(this));
  }
}
