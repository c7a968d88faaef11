/*
 * Holds one page of location results from JSON key locations, paged by the pcursor field inherited
 * from PaginatedResponse, and carries it across Parcels. The outer class writes pcursor and then
 * the typed list, and each Location writes its own six fields. Readers must consume values in
 * exactly the order the writers produce them.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationResponse extends PaginatedResponse<LocationResponse.Location> implements Parcelable {

    @SerializedName("locations")
    private List<Location> locations;

    /**
     * Reads pcursor before the list, matching writeToParcel; swapping the two would misread the
     * stream.
     */
    protected LocationResponse(Parcel in) {
        pcursor = in.readString();
        locations = in.createTypedArrayList(Location.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pcursor);
        dest.writeTypedList(locations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LocationResponse> CREATOR = new Parcelable.Creator<LocationResponse>() {
        @Override
        public LocationResponse createFromParcel(Parcel parcel) {
            return new LocationResponse(parcel);
        }

        @Override
        public LocationResponse[] newArray(int item) {
            return new LocationResponse[item];
        }
    };

    @Override
    public List<Location> getItems() {
        return this.locations;
    }

    /**
     * One place result with id, title, city, address, and latitude and longitude as doubles.
     */
    public static class Location implements Parcelable {
        @SerializedName("id")
        public long id;

        @SerializedName("title")
        public String title;

        @SerializedName("city")
        public String city;

        @SerializedName("address")
        public String address;

        @SerializedName("latitude")
        public double latitude;

        @SerializedName("longitude")
        public double longitude;

        /**
         * The order here is title, city, address, id, latitude, longitude, not the declaration
         * order; it must match writeToParcel field for field, or values land in the wrong fields.
         */
        protected Location(Parcel in) {
            title = in.readString();
            city = in.readString();
            address = in.readString();
            id = in.readLong();
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        /**
         * This no-arg constructor lets a Location be built directly, or by Gson, without a Parcel.
         */
        public Location() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(city);
            dest.writeString(address);
            dest.writeLong(id);
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel parcel) {
                return new Location(parcel);
            }

            @Override
            public Location[] newArray(int item) {
                return new Location[item];
            }
        };
    }
}
