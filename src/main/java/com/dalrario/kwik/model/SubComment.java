/*
 * Carries a cursor string and a list of Comment objects. Gson reads them from the pcursor and
 * subComments keys, and they cross Android Parcels in writeToParcel order: the cursor, then the
 * list.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubComment implements Parcelable {


    /**
     * The framework calls this to rebuild a SubComment from a Parcel or to make an array of them.
     */
    public static final Creator<SubComment> CREATOR = new Creator<SubComment>() {
        public SubComment createFromParcel(Parcel parcel) {
            return new SubComment(parcel);
        }

        public SubComment[] newArray(int size) {
            return new SubComment[size];
        }
    };
    @SerializedName("pcursor")
    public String cursor;
    @SerializedName("subComments")
    public List<Comment> comments;

    protected SubComment(Parcel parcel) {
        this.cursor = parcel.readString();
        // Comment.CREATOR rebuilds each element; a list written as null reads back as null.
        this.comments = parcel.createTypedArrayList(Comment.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.cursor);
        parcel.writeTypedList(this.comments);
    }
}
