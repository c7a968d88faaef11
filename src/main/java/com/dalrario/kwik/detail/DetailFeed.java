/*
 * Wraps a Feed for the detail screen, reading counts, photo, user and sound fields straight from
 * the wrapped feed, so its nested objects must be non-null for those getters. Parcelling writes
 * only the feed, so title, selected, checked and the two cached display strings are not carried
 * across. getSoundDisplay and getMusicTitle each compute their text on the first call and cache it
 * behind a resolved flag.
 */
package com.dalrario.kwik.detail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedFormats;
import com.dalrario.kwik.grid.common.api.PhotoItem;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedHolder;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils;

public class DetailFeed
        extends FeedHolder
        implements Parcelable, PhotoItem {

    /**
     * title, selected and checked are plain UI state, and writeToParcel does not write them.
     */
    public String title;

    public boolean selected;

    public boolean checked;

	/**
	 * Cache for getMusicTitle; it stays the empty string when neither music nor a sound cover
	 * supplies a value.
	 */
	private String sourceName = "";

    private boolean sourceResolved;

	/**
	 * Cache for getSoundDisplay; null means there is no text to show.
	 */
	private String soundTitle;

	private boolean soundResolved;

	public static final Creator<DetailFeed> CREATOR = new Creator<DetailFeed>() {
		@Override
		public DetailFeed createFromParcel(Parcel source) {
			return new DetailFeed(source);
		}

		@Override
		public DetailFeed[] newArray(int size) {
			return new DetailFeed[size];
		}
	};

	protected DetailFeed(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the wrapped feed is written, so on the receiving side the local fields and caches
		// start again from their initial values.
		dest.writeParcelable(feed, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public DetailFeed(Feed feed) {
		super(feed);
	}

	public Feed getFeed() {
        return feed;
	}

	public int getFeedType() {
		return FeedHelper.getPhotoType(feed);
	}

	public String getExpTag() {
		return feed.passBack.expTag;
	}

    public String getTrackId() {
        return feed.passBack.extraData;
    }

    public int getShareCount() {
        return feed.count.forward;
    }

    public int getLikeCount() {
        return feed.count.like;
    }


    public void setLikeCount(int count) {
        feed.count.like = count;
    }

    public boolean isCollected() {
        return feed.photo.collected;
    }

	public int getViewCount() {
        return feed.count.view;
	}

	/**
	 * Reads the same view counter as getViewCount.
	 */
	public int getPlayCount() {
        return feed.count.view;
	}

	public MultipleRate getMultipleRate() {
        return feed.photo.multipleRate;
	}

	public String getCaption() {
        return feed.photo.title;
	}

	public String getDurationText() {
        return FeedFormats.formatDuration(FeedHelper.getPhotoDuration(feed));
	}

	public User getUser() {
        return feed.user;
	}

	public String getUserId() {
        return String.valueOf(feed.user.id);
	}

	public String getUserName() {
        return feed.user.name;
	}

    public Music getMusic () {
        return feed.photo.music;
    }

	/**
	 * Cached after the first call, so later changes to the feed's sound or music are not
	 * reflected. With a sound track, the text is the formatted ugc_sounds string, then " --", then
	 * the artist, or null when the artist is empty. Without one, it is the music name, or stays
	 * null when there is no music.
	 */
	public String getSoundDisplay() {
		if (soundResolved)
			return soundTitle;
		soundResolved = true;
		if (hasSound()) {
			String artist = getSoundArtist();
			if (TextUtils.isEmpty(artist)) {
				soundTitle = null;
			} else {
				soundTitle = ResourceUtils.getString(R.string.ugc_sounds,artist) + " --" + artist;
			}
		} else {
            if (getMusic() != null) {
                soundTitle = getMusic().name;
            }
		}
		return soundTitle;
	}

    /**
     * Cached the same way. Music takes priority: its avatarUrl is used, with null turned into an
     * empty string. Otherwise, with a sound track and a non-empty cover array, the first cover's
     * url is used; in any other case the value stays empty.
     */
    public String getMusicTitle(){
        if (sourceResolved)
            return sourceName;
        sourceResolved = true;
        if (getMusic()!=null){
            sourceName =  StringUtils.emptyIfNull(getMusic().avatarUrl);
        }else if (hasSound()&&!CollectionUtils.isEmpty((Object)getSoundUrls())){
            sourceName = getSoundUrls()[0].url;
        }
        return sourceName;
    }

	/**
	 * When the photo has no ugcSound, the getters return fallbacks: an empty string for the artist
	 * and the id, and null for the cover URLs.
	 */
	public String getSoundArtist() {
        return feed.photo.ugcSound != null ? feed.photo.ugcSound.authorName : "";
	}

	public String getSoundId() {
        return feed.photo.ugcSound != null ? feed.photo.ugcSound.ugcSoundId : "";
	}

	public CDNUrl[] getSoundUrls() {
        return feed.photo.ugcSound != null ? feed.photo.ugcSound.cover : null;
	}

	public boolean hasSound() {
		// Decided by FeedHelper rather than by the ugcSound null check, which is why getMusicTitle
		// still checks the cover array before indexing it.
		return FeedHelper.hasSoundTrack(getFeed());
	}

	/** PhotoItem */
	@Override
	public int getWidth() {
		return feed.photo.width;
	}

	@Override
	public int getHeight() {
		return feed.photo.height;
	}

    public boolean isLongVideo() {
        return FeedHelper.isLongVideo(feed);
    }

}
