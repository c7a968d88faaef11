/*
 * Drives the header of a music tag page: cover, sound name, usage count, author line and a
 * play/pause control. onCreate registers with EventBus and finds the views. onBind wires the
 * clicks and the activity and player listeners, and onUnbind removes all three registrations. A
 * MusicTagResponseEvent fills the model's ugcMusic fields and photoCount, then refreshes the views
 * and the current music. Playback uses the model's music URL when there is one. Otherwise the
 * audio is first clipped to a local file, and that file is mirrored into the model's cacheFile,
 * which the shoot button reads when it prepares audio.
 */
package com.dalrario.kwik.tag.music.actions;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.app.fragment.LoadingDialogFragment;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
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
import com.dalrario.util.view.ClickBinder;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicTagHeader extends TagPresenter<MusicTagInfo> {
    /**
     * View references are looked up once in onCreate; onBind and every later callback use them
     * without null checks.
     */
    private KwaiImageView coverView;
    private TextView descView;
    private TextView nameView;
    private ImageView playStatusView;
    private TextView countView;
    private TextView producerView;

    /**
     * Null until the first setMusic call. After that it is updated in place, so playerListener and
     * the lifecycle callbacks keep pointing at the same object.
     */
    private Music music;
    /**
     * First item of the latest response. It is kept across events, so an event without items still
     * reuses this feed's URLs in onEvent.
     */
    private Feed feed;
    /**
     * Clipped audio from downloadThenPlay. refreshMusic builds a local Music from it and copies it
     * into the model's cacheFile.
     */
    File downloadedFile;

    /**
     * Ties playback to the host activity: pausing, resuming or destroying it pauses, resumes or
     * stops the current music. It is added in onBind and removed in onUnbind.
     */
    SimpleActivityLifecycleCallbacks activityCallback = new SimpleActivityLifecycleCallbacks() {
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
            MusicPlayerManager.getInstance().stop(music);
        }
    };

    /**
     * Flips the selected state of the play icon whenever the player's state changes, which
     * switches the two-state drawable set in updateViews.
     */
    MusicPlayerManager.PlaybackListener playerListener = new MusicPlayerManager.PlaybackListenerAdapter() {
        @Override
        public void onStateChanged() {
            playStatusView.setSelected(MusicPlayerManager.getInstance().isPlaying(music));
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();

        // Balanced by unregister in onUnbind. While registered, response events arrive on the main
        // thread through onEvent.
        EventBus.getDefault().register(this);
        coverView = findViewById(R.id.tag_cover);
        descView = findViewById(R.id.tag_desc);
        nameView = findViewById(R.id.tag_name);
        playStatusView = findViewById(R.id.tag_play_status);
        countView = findViewById(R.id.tag_participate_count);
        producerView = findViewById(R.id.tag_producer);
    }

    @Override
    protected void onBind(MusicTagInfo tagInfo, TagPageHolder pageHolder) {
        super.onBind(tagInfo, pageHolder);

        producerView.setText(ResourceUtils.getString(R.string.tag_creator));

        ClickBinder.bind(coverView, obj -> onCoverClick());

        ClickBinder.bind(descView, obj -> onDescClick());

        // Passing true binds the cover URL and hides the author line and producer label until
        // response data arrives through onEvent.
        updateViews(true);
        // Both listeners are added on every bind and removed in onUnbind.
        tagActivity.addLifecycleListener(activityCallback);
        MusicPlayerManager.getInstance().addListener(playerListener);
    }

    private void onCoverClick() {
        togglePlay();
    }

    private void onDescClick() {
        openProfile();
    }

    /**
     * A model music with a URL wins. Failing that, a Music is built from the clipped file, and
     * with neither the current music stays as it is. cacheFile is written in every case, including
     * null.
     */
    private void refreshMusic() {
        if (hasMusicInfo()) {
            setMusic(getModel().music);

        } else if (hasLocalFile()) {
            String musicPath = downloadedFile.getAbsolutePath();
            // Only the path and a name taken from it are known for a clipped file; the other
            // fields are passed as null or 0.
            Music m = LocalMusicUtil.createMusic(null, musicPath, FileExtUtil.getFileName(musicPath),
                    null, null, 0L);
            setMusic(m);
        }
        getModel().cacheFile = downloadedFile;
    }

    /**
     * The first Music becomes the shared instance and goes to playerListener. Later ones are
     * copied into it, so existing references stay valid.
     */
    private void setMusic(Music m) {
        if (music == null) {
            music = m;
            playerListener.setMusic(music);
        } else {
            music.copyFrom(m);
        }
    }

    /**
     * 播放/暂停音乐
     */
    void togglePlay() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.error(R.string.network_is_disconnected);
            return;
        }

        boolean noMusicInfo = !hasMusicInfo();
        // Adopts the model's music lazily when play is pressed before any response event has
        // called refreshMusic.
        if (music == null && !noMusicInfo) {
            setMusic(getModel().music);
        }
        Music musicInfo = music;
        // With no URL and no clipped file, the audio must be clipped first. downloadThenPlay calls
        // togglePlay again once the file exists, and by then hasLocalFile is true, so the second
        // call reaches the player.
        if (noMusicInfo && !hasLocalFile()) {
            downloadThenPlay();
        } else {
            MusicPlayerManager player = MusicPlayerManager.getInstance();
            // Playing (or still loading) pauses, paused resumes, and otherwise playback starts.
            // logPlayClick gets true only for a pause.
            boolean wasPaused = player.isPaused(musicInfo);
            player.toggle(musicInfo);
            TagStatsLogger.logPlayClick(!wasPaused && player.isPaused(musicInfo));
        }
    }

    private void downloadThenPlay() {

        // The dialog stays up until the export succeeds or fails.
        final LoadingDialogFragment loading = new LoadingDialogFragment();
        loading.setMessage(ResourceUtils.getString(R.string.processing_and_wait));
        loading.show(tagActivity.getSupportFragmentManager(), "runner");

        MusicClipExporter.prepareClipAudio(getModel().ugcMusic, new MusicClipExporter.ExportCallback() {
            @Override
            public void onSuccess(File file) {
                if (loading != null) {
                    loading.dismiss();
                }
                // Stops early when the model is gone by the time the export callback runs.
                if (getModel() == null) {
                    return;
                }
                downloadedFile = file;
                // A missing file leaves both music and playback untouched, with no message shown.
                if (downloadedFile != null && downloadedFile.exists()) {
                    refreshMusic();
                    togglePlay();
                }
            }

            @Override
            public void onError() {
                loading.dismiss();
                ToastUtil.normal(R.string.fail_to_clip_audio);
            }
        });
    }

    void openProfile() {
        // Only the author's user id is used. It is filled from the response in onEvent, so before
        // that it holds whatever the model started with.
        QUser user = new QUser(getModel().ugcMusic.userId, null, null, null, null);

        tagActivity.startActivity(ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(user));

        TagStatsLogger.logProfileClick();
    }

    /**
     * true is the first-bind pass that binds the cover. false comes after a response and reveals
     * the producer label and the orange author line instead.
     */
    private void updateViews(boolean updateMusicCover) {

        playStatusView.setImageDrawable(DesignDrawables.getStateDrawable(
                R.drawable.ic_music_play_48_shadow, R.drawable.ic_music_pause_48_shadow));
        playStatusView.setVisibility(View.VISIBLE);
        if (updateMusicCover) {
            coverView.setPlaceHolderImage(R.drawable.ic_default_music_cover);
            coverView.bindUrl(getModel().ugcMusic.ugcMusicCover);
        }

        countView.setText(ResourceUtils.getString(R.string.xx_user_used, getModel().photoCount));
        String desc = ResourceUtils.getString(R.string.ugc_sounds, getModel().ugcMusic.soundAuthorName);
        // Caps the text at 30 characters plus an ellipsis. For example, a 45-character text
        // becomes its first 30 characters followed by "...", 33 characters in all.
        if (desc.length() > 30) {
            desc = desc.substring(0, 30) + "...";
        }
        nameView.setText(desc);
        if (!updateMusicCover) {
            producerView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
            // An empty author name leaves descView's previous text in place.
            if (!TextUtils.isEmpty(getModel().ugcMusic.soundAuthorName)) {
                // Names over 20 characters are cut: a 25-character name shows as "@", its first 20
                // characters and "...".
                if (getModel().ugcMusic.soundAuthorName.length() > 20) {
                    descView.setText("@" + getModel().ugcMusic.soundAuthorName.substring(0, 20) + "...");
                } else {
                    descView.setText("@" + getModel().ugcMusic.soundAuthorName);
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
        tagActivity.removeLifecycleListener(activityCallback);
        MusicPlayerManager.getInstance().removeListener(playerListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagResponseEvent event) {
        // A null event or response skips the model update, but a feed kept from an earlier event
        // is still applied below.
        if (event != null) {
            if (event.response != null) {
                if (event.response.ugcSoundAuthor != null) {
                    getModel().ugcMusic.soundAuthorAvatar = event.response.ugcSoundAuthor.headUrl;
                    getModel().ugcMusic.userId = event.response.ugcSoundAuthor.userId;
                    getModel().ugcMusic.soundAuthorName = event.response.ugcSoundAuthor.userName;
                    getModel().ugcMusic.followStatus = event.response.ugcSoundAuthor.followStatus;
                }

                List<Feed> list = event.response.getItems();
                if (!CollectionUtils.isEmpty(list)) {
                    feed = list.get(0);
                    // Uses the first feed's photo as the sound cover.
                    getModel().ugcMusic.ugcMusicCover = FeedHelper.getPhotoUrl(feed);
                }
                getModel().photoCount = event.response.count;
            }
        }

        // Sets extraUrl to the first non-empty of three sources: the feed's extra photo URL, the
        // first URL of its first rate item, then its first thumbnail. If all are empty, the
        // earlier extraUrl is kept.
        if (feed != null) {
            if (feed.photo.ugcSound != null) {
                getModel().ugcMusic.ugcSoundCover = feed.photo.ugcSound.cover;
            }

            String extraUrl = FeedHelper.getExtraPhotoUrl(feed);
            if (TextUtils.isEmpty(extraUrl)) {
                List<RateUrlItem> rateItems = FeedHelper.getRateItems(feed);
                if (rateItems.size() > 0) {
                    extraUrl = rateItems.get(0).urls.get(0).url;
                }
            }
            if (TextUtils.isEmpty(extraUrl)) {
                if (feed.photo.thumbnail != null && feed.photo.thumbnail.length > 0) {
                    extraUrl = feed.photo.thumbnail[0].url;
                }
            }
            if (!TextUtils.isEmpty(extraUrl)) {
                getModel().ugcMusic.extraUrl = extraUrl;
            }
        }

        // false leaves the cover as bound in onBind and shows the author line with the updated
        // name.
        updateViews(false);

        // Picks up a music URL that the model may now hold, and keeps cacheFile in step with
        // downloadedFile.
        refreshMusic();
    }

    /**
     * True only when the model's music has a non-empty URL; a Music without a URL counts as
     * missing.
     */
    private boolean hasMusicInfo() {
        return getModel() != null && getModel().music != null && !TextUtils.isEmpty(getModel().music.url);
    }

    /**
     * A file that was produced earlier but has since been deleted counts as absent, which sends
     * togglePlay back to clipping.
     */
    private boolean hasLocalFile() {
        return downloadedFile != null && downloadedFile.exists();
    }
}
