package com.dalrario.kwik.mvedit.essay.edit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/** One text of an MV's essay and the most characters it may hold. */
public class MVEssayItem implements Parcelable {
    @SerializedName("text")
    public String text;
    @SerializedName("maxLength")
    public int maxLength;

    public MVEssayItem(String text, int maxLength) {
        this.text = text;
        this.maxLength = maxLength;
    }

    protected MVEssayItem(Parcel in) {
        text = in.readString();
        maxLength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(maxLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MVEssayItem> CREATOR = new Creator<MVEssayItem>() {
        @Override
        public MVEssayItem createFromParcel(Parcel in) {
            return new MVEssayItem(in);
        }

        @Override
        public MVEssayItem[] newArray(int size) {
            return new MVEssayItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof MVEssayItem && Objects.equals(text, ((MVEssayItem) o).text)
                && maxLength == ((MVEssayItem) o).maxLength;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, maxLength);
    }

    @Override
    public String toString() {
        return text;
    }
}
