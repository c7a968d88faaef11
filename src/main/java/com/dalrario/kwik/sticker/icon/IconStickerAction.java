/*
 * Holds the saved state of an icon sticker, tagged with the type name "icon", and carries it
 * through Parcel and through Gson under the names path, resourceId and stickerInfo. IconSticker
 * reads these three fields in that priority order to pick its image source, treating a resourceId
 * of 0 as unset.
 */
package com.dalrario.kwik.sticker.icon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;

public final class IconStickerAction extends StickerAction implements Parcelable {
    public static final Creator<IconStickerAction> CREATOR = new Creator<IconStickerAction>() {
        @Override
        public IconStickerAction createFromParcel(Parcel source) {
            return new IconStickerAction(source);
        }

        @Override
        public IconStickerAction[] newArray(int size) {
            return new IconStickerAction[size];
        }
    };
    @SerializedName("path")
    public String path;
    @SerializedName("resourceId")
    public int resourceId;
    @SerializedName("stickerInfo")
    public StickerInfo stickerInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    public IconStickerAction() {
        super("icon");
    }

    public IconStickerAction(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, base class state first;
        // changing one side alone misreads every later field.
        super(in);
        this.path = in.readString();
        this.resourceId = in.readInt();
        this.stickerInfo = (StickerInfo) in.readParcelable(StickerInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.path);
        dest.writeInt(this.resourceId);
        dest.writeParcelable(this.stickerInfo, flags);
    }
}
