/*
 * Starts the shoot flow from a music tag page by getting an audio file and lyrics in parallel,
 * pairing them into a MusicInfo and opening the product entrance menu. Audio comes from the
 * model's cacheFile, from a fresh clip made by MusicClipExporter, or from a download of the music
 * URL that reuses a local copy. Lyrics come from local storage or a downloaded and parsed file,
 * and fall back to an empty Lyrics. One disposable marks a run in progress. It is cleared when the
 * run finishes or is cancelled, and disposed on unbind.
 */
package com.dalrario.kwik.tag.music.actions;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.kwik.music.LyricsParser;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.music.util.MusicTagChecker;
import com.dalrario.kwik.tag.util.TagLoadingHelper;
import com.dalrario.kwik.tag.util.TagShootBehavior;
import com.dalrario.kwik.tag.util.TagStatsLogger;
import com.dalrario.kwik.util.AudioUtils;
import com.dalrario.kwik.util.MusicClipExporter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.kwik.util.music.LyricsUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.file.FileUtils;
import com.dalrario.util.view.ClickBinder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class ShootButtonPresenter extends TagPresenter<MusicTagInfo> {
    /**
     * Stands in for lyrics when there is no music, the download fails, or the text has no lines,
     * so lyrics problems do not fail the zip.
     */
    private static final Lyrics EMPTY_LYRICS = new Lyrics();

    private View shootContainer;
    private ImageView shootView;
    /**
     * Non-null while a preparation runs; startShoot ignores clicks during that time.
     */
    private Disposable disposable;

    @Override
    protected void onCreate() {
        super.onCreate();
        shootContainer = findViewById(R.id.shoot_container);
        shootView = findViewById(R.id.shoot_view);
    }

    @Override
    protected void onBind(MusicTagInfo tagInfo, TagPageHolder pageHolder) {
        super.onBind(tagInfo, pageHolder);

        shootView.setImageResource(R.drawable.ic_universal_shoot_32);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) shootContainer.getLayoutParams();
        lp.setBehavior(new TagShootBehavior(tagActivity, null));

        ClickBinder.bind(shootContainer, obj -> onShootContainerClick());
    }

    private void onShootContainerClick() {
        startShoot();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Stops a preparation still running when the page is unbound, so showPublishMenu is not
        // reached afterwards.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    void startShoot() {
        TagStatsLogger.logShootClick();

        // A page opened with the intent extra key_from set to true refuses to shoot and shows the
        // return_to_record message.
        if (isFromRecordPage()) {
            ToastUtil.error(ResourceUtils.getString(R.string.return_to_record));
            return;
        }

        // Only one preparation runs at a time; a second click while the loading dialog is up does
        // nothing.
        if (disposable == null) {
            RxLoadingTransformer.LoadingOptions loadingOptions =
                    new RxLoadingTransformer.LoadingOptions(getCallerContext().activity);
            loadingOptions.setMessage(R.string.processing_and_wait);
            loadingOptions.setOnCancelListener(this::onDownloadCancel);

            // zip waits for one file and one Lyrics and combines them. Only download tasks
            // reporting success pass the filters, so if none does, the zip completes with no
            // MusicInfo and no menu opens.
            disposable = Observable.zip(
                    prepareMusicFile(),
                    loadLyrics(getModel().music),
                    ShootButtonPresenter::buildMusicInfo)
                    .compose(new RxLoadingTransformer<>(loadingOptions))
                    .observeOn(RxSchedulers.ioScheduler)
                    .observeOn(RxSchedulers.MAIN)
                    .doFinally(this::clearDisposable)
                    .subscribe(this::showPublishMenu, Throwable::printStackTrace);
        }
    }

    /**
     * 取消加载时停止切分音频并释放订阅
     */
    private void onDownloadCancel(DialogInterface dialog) {
        // Disposing alone would drop the subscription, while the clip export would keep running in
        // its own callback, so it is cancelled first.
        MusicClipExporter.cancelClipAudio(getModel().ugcMusic);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Zip combiner that fills only the path and lyrics. showPublishMenu adds music, clip info and
     * meta later.
     */
    private static MusicInfo buildMusicInfo(File musicFile, Lyrics lrc) {
        MusicInfo info = new MusicInfo();
        info.musicPath = musicFile.getAbsolutePath();
        info.lyrics = lrc;
        return info;
    }

    private void clearDisposable() {
        disposable = null;
    }

    private boolean isFromRecordPage() {
        if (tagActivity.getIntent() != null) {
            return tagActivity.getIntent().getBooleanExtra("key_from", false);
        }
        return false;
    }

    /**
     * With a UGC sourcePhotoId, the order is: the cached clip file, then a download when music has
     * a URL, else a fresh clip, which needs a network. Without a sourcePhotoId, the model's music
     * must exist and is downloaded.
     */
    private Observable<File> prepareMusicFile() {
        MusicTagInfo info = getModel();
        if (info.ugcMusic != null && !TextUtils.isEmpty(info.ugcMusic.sourcePhotoId)) {

            if (info.cacheFile != null && info.cacheFile.exists()) {
                return Observable.just(info.cacheFile);
            }

            if (info.music == null || TextUtils.isEmpty(info.music.url)) {

                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil.error(R.string.network_is_disconnected);
                    // The toast shows here, and the error also ends the zip, so no menu opens.
                    return Observable.error(new RuntimeException(
                            ResourceUtils.getString(R.string.network_is_disconnected)));
                }

                // clipAudio reports through its callback, and emissions are then moved to the IO
                // scheduler.
                return Observable.<File>create(emitter -> clipAudio(info, emitter))
                        .observeOn(RxSchedulers.ioScheduler);
            } else {
                TagLoadingHelper.showLoading();
                return downloadMusicFile(info.music);
            }

        } else {
            if (info.music == null) {
                return Observable.error(new IllegalStateException("music is missing"));
            }
            TagLoadingHelper.showLoading();
            return downloadMusicFile(info.music);
        }
    }

    /**
     * Each callback ends the stream: success emits the file and completes, while failure shows a
     * toast and signals an error.
     */
    private void clipAudio(MusicTagInfo info, ObservableEmitter<File> emitter) {
        MusicClipExporter.prepareClipAudio(info.ugcMusic, new MusicClipExporter.ExportCallback() {
            @Override
            public void onSuccess(File file) {
                emitter.onNext(file);
                emitter.onComplete();
            }

            @Override
            public void onError() {
                ToastUtil.normal(R.string.fail_to_clip_audio);
                emitter.onError(new RuntimeException(ResourceUtils.getString(R.string.fail_to_clip_audio)));
            }
        });
    }

    private Observable<File> downloadMusicFile(Music musicInfo) {
        // A non-empty file at the music's local path is reused. An absent or empty one is
        // downloaded to that same path.
        File file = LocalMusicUtil.getMusicFile(musicInfo);
        if (file.exists() && file.length() > 0) {
            return Observable.just(file);
        }

        // A failed download shows the download_failure toast and then passes the error on to the
        // zip.
        return DownloadManager.download(musicInfo.url, file)
                .filter(ShootButtonPresenter::isDownloadSucceed)
                .map(ShootButtonPresenter::toMusicFile)
                .doOnError(ShootButtonPresenter::showDownloadError);
    }


    private static boolean isDownloadSucceed(DownloadTask task) {
        return task.isSucceed();
    }

    private static File toMusicFile(DownloadTask task) {
        return new File(task.getTargetPath());
    }

    private static void showDownloadError(Throwable e) {
        ToastUtil.error(R.string.download_failure);
    }

    /**
     * 下载歌词
     */
    private Observable<Lyrics> loadLyrics(Music m) {
        // Lyrics already stored locally win; otherwise m.lrc is downloaded into the lyrics file
        // and parsed.
        if (m != null) {
            Lyrics lyrics = LocalMusicUtil.loadLyrics(m);
            if (lyrics != null) {
                return Observable.just(lyrics)
                        .observeOn(RxSchedulers.ioScheduler);
            }

            return DownloadManager.download(m.lrc, LocalMusicUtil.getLyricsFile(m))
                    .filter(ShootButtonPresenter::isLyricsDownloadSucceed)
                    .map(ShootButtonPresenter::toLyricsFile)
                    .map(this::parseLyrics)
                    .onErrorReturnItem(EMPTY_LYRICS);
        } else {
            return Observable.just(EMPTY_LYRICS).observeOn(RxSchedulers.ioScheduler);
        }
    }

    private static boolean isLyricsDownloadSucceed(DownloadTask task) {
        return task.isSucceed();
    }

    private static File toLyricsFile(DownloadTask task) {
        return new File(task.getTargetPath());
    }

    /**
     * Reads the whole file as text and parses it. Lyrics with at least one line go through
     * sliceLyrics with the fixed bounds 0 and 17000. Null, lineless or unreadable input gives
     * EMPTY_LYRICS.
     */
    private Lyrics parseLyrics(File file) {
        try {
            Lyrics lyrics = new LyricsParser().parse(FileUtils.readString(file));
            if (lyrics != null && !CollectionUtils.isEmpty(lyrics.lines)) {
                return LyricsUtil.sliceLyrics(lyrics,
                        0L, 17000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EMPTY_LYRICS;
    }

    void showPublishMenu(MusicInfo musicInfo) {
        MusicTagInfo info = getModel();
        // A model without music gets a new Music of type 10, stored back in the model, so
        // musicInfo.music below is never null.
        if (info.music == null) {
            info.music = new Music();
            info.music.type = 10;
        }

        musicInfo.music = info.music;

        if (musicInfo.clipInfo == null) {
            musicInfo.clipInfo = new ClipInfo();
        }
        // The clip starts at 0 and covers the whole prepared file as measured by AudioUtils.
        int duration = AudioUtils.getAudioDuration(musicInfo.musicPath);
        musicInfo.clipInfo.startTime = 0;
        musicInfo.clipInfo.duration = duration;

        // Serialized at this point, before the UGC branch below fills avatarUrl, extra and
        // duration.
        musicInfo.musicMeta = LocalMusicUtil.toJson(info.music).toString();

        FragmentManager manager = getCallerContext().activity.getSupportFragmentManager();

        ProductEntranceParams productParam = new ProductEntranceParams();
        // Valid UGC music sets the menu type to "ugc_music" and passes the sound id, author name,
        // avatar and cover; any other case uses plain "music".
        if (MusicTagChecker.isValid(info.ugcMusic)) {
            productParam.type = "ugc_music";
            UgcParams ugcParams = new UgcParams();
            ugcParams.hasUgcSound = true;
            ugcParams.ugcSoundId = info.ugcMusic.sourcePhotoId;
            ugcParams.ugcAuthorUrl = info.ugcMusic.soundAuthorAvatar;
            ugcParams.ugcSoundAuthorName = info.ugcMusic.soundAuthorName;
            ugcParams.ugcSoundCover = info.ugcMusic.ugcSoundCover;
            productParam.ugcParams = ugcParams;

            if (musicInfo.music != null) {
                if (TextUtils.isEmpty(musicInfo.music.avatarUrl)
                        && !CollectionUtils.isEmpty(info.ugcMusic.ugcSoundCover)) {
                    musicInfo.music.avatarUrl = info.ugcMusic.ugcSoundCover[0].url;
                }
                if (TextUtils.isEmpty(musicInfo.music.extra) && !TextUtils.isEmpty(info.ugcMusic.extraUrl)) {
                    musicInfo.music.extra = info.ugcMusic.extraUrl;
                }
                // The measured duration is treated as milliseconds and truncated to whole seconds;
                // for example, 65400 becomes 65.
                if (musicInfo.music.duration <= 0) {
                    musicInfo.music.duration = TimeUnit.MILLISECONDS.toSeconds(duration);
                }
            }
        } else {
            productParam.type = "music";
        }
        productParam.musicInfo = musicInfo;
        ModuleManager.get(ProductEntranceModuleBridge.class).showProductEntranceMenu(manager, productParam);
    }

}
