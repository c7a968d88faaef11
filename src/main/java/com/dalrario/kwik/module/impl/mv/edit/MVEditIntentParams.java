/*
 * Parcelable arguments for building an MV edit Intent: a key, the chosen MVTemplate, the picked
 * media and PassThroughParams. Both public constructors preset the pass-through values, while an
 * instance rebuilt from a Parcel takes them from the Parcel instead.
 */
package com.dalrario.kwik.module.impl.mv.edit;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

import java.util.ArrayList;

public final class MVEditIntentParams implements Parcelable {
    public PassThroughParams passThroughParams;
    public String key;
    public MVTemplate template;
    public ArrayList<PickedMedia> pickedMedia;

    public MVEditIntentParams(String key) {
        this.key = key;
        initPassThroughParams();
    }

    public MVEditIntentParams() {
        initPassThroughParams();
    }

    /**
     * Sets mediaType to "video" and editSource to "mv" on a new PassThroughParams, replacing any
     * earlier one.
     */
    private void initPassThroughParams() {
        passThroughParams = new PassThroughParams();
        passThroughParams.mediaType = "video";
        passThroughParams.editSource = "mv";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(passThroughParams, flags);
        dest.writeString(key);
        dest.writeParcelable(template, flags);
        // writeTypedList writes each PickedMedia's fields without its class name, so the reader
        // must use PickedMedia.CREATOR; a null list is read back as null.
        dest.writeTypedList(pickedMedia);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in write order: passThroughParams, key, template, then pickedMedia.
     */
    protected MVEditIntentParams(Parcel in) {
        passThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
        key = in.readString();
        template = in.readParcelable(MVTemplate.class.getClassLoader());
        pickedMedia = in.createTypedArrayList(PickedMedia.CREATOR);
    }

    public static final Parcelable.Creator<MVEditIntentParams> CREATOR = new Parcelable.Creator<MVEditIntentParams>() {
        @Override
        public MVEditIntentParams createFromParcel(Parcel source) {
            return new MVEditIntentParams(source);
        }

        @Override
        public MVEditIntentParams[] newArray(int size) {
            return new MVEditIntentParams[size];
        }
    };
}
