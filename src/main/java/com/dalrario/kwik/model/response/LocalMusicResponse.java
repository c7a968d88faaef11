/*
 * Wraps a list of Music built in memory as a one-page PagedResponse, and makes it Parcelable so
 * the list can cross Android Parcels. writeToParcel writes the list as typed entries, and the
 * Parcel constructor rebuilds it through Music.CREATOR, so both sides must keep using this
 * typed-list pair.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class LocalMusicResponse implements Parcelable, PagedResponse<Music> {
    public LocalMusicResponse(List<Music> items) {
        this.items = items;
    }

    protected LocalMusicResponse(Parcel parcel) {
        // 必须是从 CREATOR 中获取写进去的类型
        items = parcel.createTypedArrayList(Music.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LocalMusicResponse> CREATOR = new Parcelable.Creator<LocalMusicResponse>() {
        @Override
        public LocalMusicResponse createFromParcel(Parcel parcel) {
            return new LocalMusicResponse(parcel);
        }

        @Override
        public LocalMusicResponse[] newArray(int item) {
            return new LocalMusicResponse[item];
        }
    };

    /**
     * There are no further pages, because the whole list is given at once.
     */
    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<Music> getItems() {
        return items;
    }

    public final List<Music> items;
}
