package com.dalrario.kwik.tag.music.actions;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.lifecycle.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.LoadingDialogFragment;
import com.dalrario.kwik.design.drawable.selector.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.music.MusicPlayerManager;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.music.event.MusicTagResponseEvent;
import com.dalrario.kwik.tag.util.TagStatsLogger;
import com.dalrario.kwik.util.MusicClipExporter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.file.FileExtUtil;
import com.dalrario.util.view.RxViews;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header of a music tag page. It shows the cover, name, use count and producer, toggles playback
 * from the cover and opens the author's profile from the description.
 */
public final class MusicTagHeader extends TagPresenter<MusicTagInfo> {
    private KwaiImageView coverView;
    private TextView descView;
    private TextView nameView;
    private ImageView playStatusView;
    private TextView countView;
    private TextView producerView;

    /**
     * Created once, then updated in place. The lifecycle callbacks and player listener keep
     * referring to the same object.
     */
    private Music music;
    private Feed feed;
    /**
     * Clipped audio. refreshMusic copies it to the tag's cacheFile, which ShootButtonPresenter
     * reuses.
     */
    File downloadedFile;

    /**
     * Ties playback to the activity: pause on pause, resume on resume, release on destroy.
     */
    ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityPaused(Activity activity) {
            MusicPlayerManager.getInstance().pause(music);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MusicPlayerManager.getInstance().resume(music);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            MusicPlayerManager.getInstance().release(music);
        }
    };

    /**
     * The play icon's selected state follows whether this music is playing.
     */
    MusicPlayerManager.PlaybackListener playerListener = new MusicPlayerManager.PlaybackListenerAdapter() {
        @Override
        public void onPlayStateChanged() {
            playStatusView.setSelected(MusicPlayerManager.getInstance().isPlaying(music));
        }
    };

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // Delivers MusicTagResponseEvent on the main thread. It is unregistered in onUnbind.
        EventBus.getDefault().register(this);
        coverView = findView(R.id.tag_cover);
        descView = findView(R.id.tag_desc);
        nameView = findView(R.id.tag_name);
        playStatusView = findView(R.id.tag_play_status);
        countView = findView(R.id.tag_participate_count);
        producerView = findView(R.id.tag_producer);
    }

    @Override
    protected void bind(MusicTagInfo tagInfo, TagPageHolder pageHolder) {
        super.bind(tagInfo, pageHolder);

        producerView.setText(ResourceUtils.getString2(R.string.tag_creator));

        RxViews.subscribeClicks(coverView, obj -> onCoverClick());

        RxViews.subscribeClicks(descView, obj -> onDescClick());

        // The first render passes true, which shows the cover and hides the producer and
        // description until the response event arrives.
        updateViews(true);
        // Both are removed again in onUnbind.
        tagActivity.addLifecycleCallback(activityCallback);
        MusicPlayerManager.getInstance().addListener(playerListener);
    }

    private void onCoverClick() {
        togglePlay();
    }

    private void onDescClick() {
        openProfile();
    }

    /**
     * Prefers the tag's url-backed music and falls back to a local Music built from the clipped
     * file. cacheFile is always overwritten, and becomes null if nothing was clipped.
     */
    private void refreshMusic() {
        if (hasMusicInfo()) {
            setMusic(getTagInfo().music);

        } else if (hasLocalFile()) {
            String musicPath = downloadedFile.getAbsolutePath();
            Music m = LocalMusicUtil.createMusic(null, musicPath, FileExtUtil.getFileName(musicPath),
                    null, null, 0L);
            setMusic(m);
        }
        getTagInfo().cacheFile = downloadedFile;
    }

    private void setMusic(Music m) {
        if (music == null) {
            music = m;
            playerListener.onMusicChanged(music);
        } else {
            music.copyFrom(m);
        }
    }

    /**
     * 播放/暂停音乐
     */
    void togglePlay() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.error(R.string.network_is_disconnected);
            return;
        }

        Music musicInfo = music;
        boolean noMusicInfo = !hasMusicInfo();
        // With neither a url nor a clipped file, the audio is clipped first. Its success callback
        // calls togglePlay again, which then finds the file.
        if (noMusicInfo && !hasLocalFile()) {
            downloadThenPlay();
        } else {
            MusicPlayerManager player = MusicPlayerManager.getInstance();
            // Playing pauses, paused resumes, and otherwise playback starts. logPlayClick gets
            // true only for a pause.
            if (player.isPlaying(musicInfo)) {
                player.pause();
                TagStatsLogger.logPlayClick(true);
            } else if (player.isPaused(musicInfo)) {
                player.resume();
                TagStatsLogger.logPlayClick(false);
            } else {
                player.play(musicInfo);
                TagStatsLogger.logPlayClick(false);
            }
        }
    }

    /**
     * Shows a loading dialog and clips the ugc audio. ugcMusic must be non-null.
     */
    private void downloadThenPlay() {

        boolean isUgcEnable = getTagInfo().ugcMusic.enabled;
        String desc = getTagInfo().ugcMusic.desc;

        final LoadingDialogFragment loading = new LoadingDialogFragment();
        loading.setMessage(ResourceUtils.getString2(R.string.processing_and_wait));
        loading.show(tagActivity.getSupportFragmentManager(), "runner");

        MusicClipExporter.prepareClipAudio(getTagInfo().ugcMusic, new MusicClipExporter.ExportCallback() {
            @Override
            public void onSuccess(File file) {
                if (loading != null) {
                    loading.dismiss();
                }
                // If the tag info is gone when the callback arrives, the result is dropped.
                if (getTagInfo() == null) {
                    return;
                }
                downloadedFile = file;
                if (downloadedFile != null && downloadedFile.exists()) {
                    refreshMusic();
                    togglePlay();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.normal(R.string.fail_to_clip_audio);
            }
        });
    }

    /**
     * Uses the userId that the response event copies into ugcMusic.
     */
    void openProfile() {
        QUser user = new QUser(getTagInfo().ugcMusic.userId, null, null, null, null);

        tagActivity.startActivity(ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(user));

        TagStatsLogger.logProfileClick();
    }

    private void updateViews(boolean updateMusicCover) {

        playStatusView.setImageDrawable(DesignDrawables.select(
                R.drawable.ic_music_play_48_shadow, R.drawable.ic_music_pause_48_shadow));
        playStatusView.setVisibility(View.VISIBLE);
        if (updateMusicCover) {
            coverView.setPlaceHolderImage(R.drawable.ic_default_music_cover);
            coverView.setImageUrl(getTagInfo().ugcMusic.coverUrl);
        }

        countView.setText(ResourceUtils.getString2(R.string.xx_user_used, getTagInfo().photoCount));
        String desc = ResourceUtils.getString2(R.string.ugc_sounds, getTagInfo().ugcMusic.authorName);
        // Capped at 30 characters plus "...". For example, a 35-character string shows its first
        // 30 characters followed by "...".
        if (desc.length() > 30) {
            desc = desc.substring(0, 30) + "...";
        }
        nameView.setText(desc);
        if (!updateMusicCover) {
            producerView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setTextColor(ResourceUtils.getColor2(R.color.color_ff8000));
            if (!TextUtils.isEmpty(getTagInfo().ugcMusic.authorName)) {
                // A name longer than 20 characters is cut to 20 plus "...".
                if (getTagInfo().ugcMusic.authorName.length() > 20) {
                    descView.setText("@" + getTagInfo().ugcMusic.authorName.substring(0, 20) + "...");
                } else {
                    descView.setText("@" + getTagInfo().ugcMusic.authorName);
                }
            }
        } else {
            descView.setVisibility(View.GONE);
            producerView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        tagActivity.removeLifecycleCallback(activityCallback);
        MusicPlayerManager.getInstance().removeListener(playerListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagResponseEvent event) {
        if (event != null) {
            if (event.response != null) {
                if (event.response.author != null) {
                    getTagInfo().ugcMusic.authorHeadUrl = event.response.author.headUrl;
                    getTagInfo().ugcMusic.userId = event.response.author.userId;
                    getTagInfo().ugcMusic.authorName = event.response.author.userName;
                    getTagInfo().ugcMusic.followStatus = event.response.author.followStatus;
                }

                List<Feed> list = event.response.getItems();
                if (!CollectionUtils.isEmpty(list)) {
                    feed = list.get(0);
                    getTagInfo().ugcMusic.coverUrl = FeedHelper.getPhotoUrl(feed);
                }
                getTagInfo().photoCount = event.response.photoCount;
            }
        }

        // feed is a field, so a response without items reuses the feed from an earlier event.
        if (feed != null) {
            if (feed.photo.music != null) {
                getTagInfo().ugcMusic.coverList = feed.photo.music.urls;
            }

            // Fallback order is the extra photo url, then the first url of the first rate item,
            // then the first photo url. If all are empty, the existing extraUrl is kept.
            String extraUrl = FeedHelper.getExtraPhotoUrl(feed);
            if (TextUtils.isEmpty(extraUrl)) {
                List<RateUrlItem> rateItems = FeedHelper.getRateItems(feed);
                if (rateItems.size() > 0) {
                    extraUrl = rateItems.get(0).urls.get(0).url;
                }
            }
            if (TextUtils.isEmpty(extraUrl)) {
                if (feed.photo.photoUrls != null && feed.photo.photoUrls.length > 0) {
                    extraUrl = feed.photo.photoUrls[0].url;
                }
            }
            if (!TextUtils.isEmpty(extraUrl)) {
                getTagInfo().ugcMusic.extraUrl = extraUrl;
            }
        }

        updateViews(false);

        // Runs after the fields are updated, so the music and cache file reflect the latest tag
        // info.
        refreshMusic();
    }

    /**
     * True only when the tag info has music with a non-empty url.
     */
    private boolean hasMusicInfo() {
        return getTagInfo() != null && getTagInfo().music != null && !TextUtils.isEmpty(getTagInfo().music.url);
    }

    private boolean hasLocalFile() {
        return downloadedFile != null && downloadedFile.exists();
    }
}
