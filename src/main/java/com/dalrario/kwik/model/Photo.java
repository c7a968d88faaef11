/*
 * Models a published work with its ids, title, timing, sizes, CDN URL arrays for thumbnail, audio
 * and video, rate variants, privacy and interaction flags, music and template ids, filled from
 * JSON by Gson. writeToParcel and the parcel constructor must list fields in the same order, and
 * only the fields listed there survive a parcel round trip. onReset labels each rate variant that
 * is present.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserCallback;

public class Photo implements Parcelable, UserCallback {
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @SerializedName("id")
    public String photoId;

    @SerializedName("type")
    public int type;

    @SerializedName("size")
    public String size;

    @SerializedName("title")
    public String title;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("color")
    public String color;

    @SerializedName("thumbnail_width")
    public int thumbnailWidth;

    @SerializedName("thumbnail_height")
    public int thumbnailHeight;

    /**
     * CDN URL arrays are parceled with writeTypedArray and rebuilt through CDNUrl.CREATOR. A null
     * array reads back as null.
     */
    @SerializedName("thumbnail")
    public CDNUrl[] thumbnail;

    @SerializedName("audio")
    public CDNUrl[] audio;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    /**
     * duration, adaptationSets and isTop are not in the parcel sequence, so a copy rebuilt from a
     * parcel has duration 0, adaptationSets null and isTop false.
     */
    @SerializedName("duration")
    public long duration;

    @SerializedName("adaptationSet")
    public VideoManifest[] adaptationSets;

    @SerializedName("video")
    public CDNUrl[] video;

    @SerializedName("multiple_rate")
    public MultipleRate multipleRate;

    /**
     * 是否私密作品
     */
    @SerializedName("private")
    public boolean isPrivate;

    @SerializedName("deny_comment")
    public boolean denyComment;

    @SerializedName("deny_download")
    public boolean denyDownload;

    @SerializedName("is_top")
    public boolean isTop;

    @SerializedName("liked")
    public boolean liked;

    @SerializedName("collected")
    public boolean collected;

    @SerializedName("music")
    public Music music;

    @SerializedName("ugc_sound")
    public UgcSound ugcSound;

    @SerializedName("mv_template_id")
    public String mvTemplateId;

    @SerializedName("poster_template_id")
    public String posterTemplateId;

    /**
     * 是否允许重新编辑，写入Parcel时0表示允许
     */
    @SerializedName("allow_re_edit")
    public boolean allowReEdit;

    @SerializedName("badge")
    public Badge badge;

    @SerializedName("action")
    public Action action;

    public Photo() {
    }


    protected Photo(Parcel in) {
        this.photoId = in.readString();
        this.type = in.readInt();
        this.size = in.readString();
        this.title = in.readString();
        this.timestamp = in.readLong();
        this.color = in.readString();
        this.thumbnailWidth = in.readInt();
        this.thumbnailHeight = in.readInt();
        this.thumbnail = in.createTypedArray(CDNUrl.CREATOR);
        this.audio = in.createTypedArray(CDNUrl.CREATOR);
        this.width = in.readInt();
        this.height = in.readInt();
        this.video = in.createTypedArray(CDNUrl.CREATOR);
        // multipleRate, music, ugcSound, badge and action are each nested parcelables that record
        // their class name. A null value written for any of them reads back as null.
        this.multipleRate = in.readParcelable(MultipleRate.class.getClassLoader());
        // Boolean flags travel as single bytes, 1 for true and 0 for false, and any nonzero byte
        // reads as true.
        this.isPrivate = in.readByte() != 0;
        this.denyComment = in.readByte() != 0;
        this.denyDownload = in.readByte() != 0;
        this.liked = in.readByte() != 0;
        this.music = (Music) in.readParcelable(Music.class.getClassLoader());
        this.ugcSound = (UgcSound) in.readParcelable(UgcSound.class.getClassLoader());
        this.mvTemplateId = in.readString();
        this.posterTemplateId = in.readString();
        // Unlike the other flags this one travels as an inverted int. For example, true is written
        // as 0, and 0 == 0 reads back true; false is written as 1 and reads back false.
        this.allowReEdit = in.readInt() == 0 ;
        this.badge = in.readParcelable(Badge.class.getClassLoader());
        this.action = in.readParcelable(Action.class.getClassLoader());
        // collected comes last on both sides, after badge and action. Moving it on only one side
        // would shift every read that follows it.
        this.collected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoId);
        dest.writeInt(this.type);
        dest.writeString(this.size);
        dest.writeString(this.title);
        dest.writeLong(this.timestamp);
        dest.writeString(this.color);
        dest.writeInt(this.thumbnailWidth);
        dest.writeInt(this.thumbnailHeight);
        dest.writeTypedArray(this.thumbnail, flags);
        dest.writeTypedArray(this.audio, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeTypedArray(this.video, flags);
        dest.writeParcelable(this.multipleRate, flags);
        dest.writeByte((byte) (this.isPrivate ? 1 : 0));
        dest.writeByte((byte) (this.denyComment ? 1 : 0));
        dest.writeByte((byte) (this.denyDownload ? 1 : 0));
        dest.writeByte((byte) (this.liked ? 1 : 0));
        dest.writeParcelable(this.music, flags);
        dest.writeParcelable(this.ugcSound, flags);
        dest.writeString(this.mvTemplateId);
        dest.writeString(this.posterTemplateId);
        dest.writeInt(this.allowReEdit ? 0 : 1);
        dest.writeParcelable(this.badge, flags);
        dest.writeParcelable(this.action, flags);
        dest.writeByte((byte) (this.collected ? 1 : 0));
    }

    /**
     * Leaves every missing variant alone, and does nothing when multipleRate is null. gif and the
     * three watermark variants are also marked selected, while low, middle and high keep their
     * current selection. The watermark variants reuse the plain names, so low and lowWithWaterMark
     * both end up named "low".
     */
    @Override
    public void onReset() {
        if (this.multipleRate != null) {
            if (this.multipleRate.low != null) {
                this.multipleRate.low.rateName = "low";
            }

            if (this.multipleRate.middle != null) {
                this.multipleRate.middle.rateName = "middle";
            }

            if (this.multipleRate.high != null) {
                this.multipleRate.high.rateName = "high";
            }

            if (this.multipleRate.gif != null) {
                this.multipleRate.gif.rateName = "gif";
                this.multipleRate.gif.isSelected = true;
            }

            if (this.multipleRate.lowWithWaterMark != null) {
                this.multipleRate.lowWithWaterMark.rateName = "low";
                this.multipleRate.lowWithWaterMark.isSelected = true;
            }

            if (this.multipleRate.middleWithWaterMark != null) {
                this.multipleRate.middleWithWaterMark.rateName = "middle";
                this.multipleRate.middleWithWaterMark.isSelected = true;
            }

            if (this.multipleRate.highWithWaterMark != null) {
                this.multipleRate.highWithWaterMark.rateName = "high";
                this.multipleRate.highWithWaterMark.isSelected = true;
            }

        }
    }
}
