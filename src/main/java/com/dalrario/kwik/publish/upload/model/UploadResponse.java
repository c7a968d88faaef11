/*
 * Server result of a publish, mapped from JSON by Gson and also passed between components as a
 * Parcelable. Every field is written and read in one fixed sequence, so the Parcel constructor and
 * writeToParcel must change together.
 */
package com.dalrario.kwik.publish.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.TagItem;

import java.util.HashMap;
import java.util.List;

public final class UploadResponse implements Parcelable {
  @SerializedName("photo_id")
  public String photoId;

  @SerializedName("user_id")
  public String userId;

  @SerializedName("thumbnail_url")
  public String thumbnailUrl;

  @SerializedName("main_mv_url")
  public String mainMvUrl;

  @SerializedName("snapShowDeadline")
  public long snapShowDeadline;

  @SerializedName("tags")
  public List<TagItem> tags;

  @SerializedName("caption")
  public String caption;

  @SerializedName("poi_id")
  public long poiId;

  @SerializedName("tag_hash_type")
  public int tagHashType;

  /**
   * Starts empty so the field is non-null when the JSON omits this key, as long as Gson builds the
   * object with the public no-arg constructor.
   */
  @SerializedName("forward_stats_params")
  public HashMap<String, String> forwardStatsParams = new HashMap<>();

  @SerializedName("poi_title")
  public String poiTitle;

  @SerializedName("photo_status")
  public int photoStatus;

  /** What the server says of the upload. */
  @SerializedName("message")
  public String message;

  /**
   * Public no-arg constructor; Gson uses it when present, which lets the field initialisers above
   * run.
   */
  public UploadResponse() {
  }

  /**
   * Each read matches the write at the same position in writeToParcel; an extra or reordered field
   * on one side shifts every later value.
   */
  protected UploadResponse(Parcel in) {
    photoId = in.readString();
    userId = in.readString();
    thumbnailUrl = in.readString();
    mainMvUrl = in.readString();
    snapShowDeadline = in.readLong();
    // Pairs with writeTypedList and rebuilds each element through the CREATOR of TagItem.
    tags = in.createTypedArrayList(TagItem.CREATOR);
    caption = in.readString();
    poiId = in.readLong();
    tagHashType = in.readInt();
    // Pairs with writeMap; the class loader passed here is used to load the stored keys and
    // values.
    forwardStatsParams = in.readHashMap(HashMap.class.getClassLoader());
    poiTitle = in.readString();
    photoStatus = in.readInt();
    message = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(photoId);
    dest.writeString(userId);
    dest.writeString(thumbnailUrl);
    dest.writeString(mainMvUrl);
    dest.writeLong(snapShowDeadline);
    dest.writeTypedList(tags);
    dest.writeString(caption);
    dest.writeLong(poiId);
    dest.writeInt(tagHashType);
    dest.writeMap(forwardStatsParams);
    dest.writeString(poiTitle);
    dest.writeInt(photoStatus);
    dest.writeString(message);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static field by name to recreate instances from a Parcel.
   */
  public static final Creator<UploadResponse> CREATOR = new Creator<UploadResponse>() {
    @Override
    public UploadResponse createFromParcel(Parcel in) {
      return new UploadResponse(in);
    }

    @Override
    public UploadResponse[] newArray(int size) {
      return new UploadResponse[size];
    }
  };
}
