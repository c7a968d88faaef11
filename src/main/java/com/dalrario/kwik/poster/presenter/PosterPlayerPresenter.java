/*
 * Runs the preview player for the selected poster. A share event for the context's poster sizes
 * the texture view. If the model has no project yet, one is built on the io scheduler and played
 * by a new looping, muted MediaEditor. Otherwise only a newly rendered poster image is put into
 * the first track. Both paths post a PosterSaveEvent, the first one only after the first frame
 * renders. Activity resume, pause and destroy play, pause and release whichever editor the context
 * holds at that moment. Layout changes resize the view to the scaled poster, and delete events
 * hide it.
 */
package com.dalrario.kwik.poster.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterExportEvent;
import com.dalrario.kwik.poster.event.PosterSaveEvent;
import com.dalrario.kwik.poster.event.PosterShareEvent;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.PosterExporter;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.util.PublishStartup;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Objects;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 海报播放用Presenter
 *
 */
public class PosterPlayerPresenter extends BasePresenter<PosterModel, PresenterContext> {
    private PreviewTextureView playerView;
    private PosterLayout posterLayout;
    private Disposable loadDisposable;
    private SimpleActivityLifecycleCallbacks lifecycleListener;
    /**
     * This is updated on every bind, so the single lifecycle listener always reads the latest
     * context.
     */
    private PresenterContext lifecycleContext;

    @Override
    protected void onCreate() {
        super.onCreate();
        playerView = (PreviewTextureView) findViewById(R.id.player_view);
        posterLayout = (PosterLayout) findViewById(R.id.poster_layout);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBind(PosterModel posterModel, PresenterContext context) {
        super.onBind(posterModel, context);
        // Registration happens in onCreate and is repeated here after an unbind has removed it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        posterLayout.addOnLayoutChangeListener(this::onLayoutChanged);

        // The editor is read from the context at each callback, so whichever editor is current at
        // that moment is resumed, paused or released. The listener is added only on the first bind.
        lifecycleContext = context;
        if (lifecycleListener != null) {
            return;
        }
        lifecycleListener = new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                if (lifecycleContext.editor != null) {
                    lifecycleContext.editor.play();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                if (lifecycleContext.editor != null) {
                    lifecycleContext.editor.pause();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (lifecycleContext.editor != null) {
                    lifecycleContext.editor.release();
                }
            }
        };
        context.activity.addLifecycleListener(lifecycleListener);
    }

    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PosterItem poster = getCallerContext().poster;
        if (poster == null || poster.layoutInfo == null) {
            return;
        }
        int width = poster.layoutInfo.width;
        int height = poster.layoutInfo.height;
        ViewGroup.LayoutParams layoutParams = this.playerView.getLayoutParams();
        // Both sides use scaleX, and 2 px is taken off each. For example, a 720x1280 poster at
        // scale 0.5 gives 358x638.
        layoutParams.width = (int) (width * this.posterLayout.getScaleX()) - 2;
        layoutParams.height = (int) (height * this.posterLayout.getScaleX()) - 2;
        this.playerView.requestLayout();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        // A project still loading would otherwise build an editor on the destroyed screen.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        playerView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterShareEvent event) {
        PosterItem item = event.poster;
        if (!Objects.equals(item, getCallerContext().poster)) {
            return;
        }
        // 重新设置预览窗口的宽高
        int width = item.layoutInfo.width, height = item.layoutInfo.height;
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        playerView.requestLayout();

        // 开始预览此模板
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // The first share builds the project and the editor. Later shares only replace the image
        // inside the existing project.
        if (getModel().project == null) {
            createProject(item);
        } else {
            loadAssetPathAsync(item);
        }
    }

    private void createProject(PosterItem poster) {
        this.loadDisposable = io.reactivex.Observable.fromCallable(() -> buildProject(poster))
                .subscribeOn(RxSchedulers.ioScheduler)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(project -> onProjectReady(poster, project), ErrorReporter::report);
    }

    private static EditorSdk2.VideoEditorProject buildProject(PosterItem poster) {
        return PosterExporter.createVideoProject(poster);
    }

    private void onProjectReady(PosterItem poster, EditorSdk2.VideoEditorProject project) {
        // A project built for a poster that is no longer selected is discarded.
        if (!Objects.equals(poster, getCallerContext().poster)) {
            return;
        }
        getModel().project = project;
        PublishStartup.start();

        MediaEditor editor = new MediaEditor(getCallerContext().activity, getModel().passThroughParams);
        editor.setLooping(true);
        editor.setMuted(true);
        editor.addPlayerListener(new MediaEditor.PlayerListener() {
            @Override
            public void onFrameRender(PreviewPlayer player, double timestamp, long[] args) {
                // 只监听首帧
                editor.removePlayerListener(this);

                if (!Objects.equals(poster, getCallerContext().poster)) {
                    // 只上报当前海报
                    return;
                }
                EventBus.getDefault().post(new PosterSaveEvent(poster));
            }
        });
        editor.play();
        editor.setProject(project);
        playerView.setPreviewPlayer(editor.getPlayer());
        playerView.setVisibility(View.VISIBLE);
        // The editor is stored in the context so the lifecycle callbacks and onAssetPathReady can
        // reach it.
        getCallerContext().editor = editor;

        // When music is already chosen, an export event is posted once the editor is ready.
        if (getModel().musicInfo != null) {
            EventBus.getDefault().post(new PosterExportEvent());
        }
    }

    private void loadAssetPathAsync(PosterItem poster) {
        this.loadDisposable = io.reactivex.Observable.fromCallable(() -> buildAssetPath(poster))
                .subscribeOn(RxSchedulers.ioScheduler)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(assetPath -> onAssetPathReady(poster, assetPath), ErrorReporter::report);
    }

    private static String buildAssetPath(PosterItem poster) {
        return PosterExporter.renderPosterImage(poster);
    }

    private void onAssetPathReady(PosterItem poster, String assetPath) {
        EditorSdk2.VideoEditorProject project = getModel().project;
        if (project == null) {
            return;
        }
        // The rendered image becomes the asset of the first track, and refreshPlayer makes the
        // current editor pick up the new path.
        project.trackAssets[0].assetPath = assetPath;
        getCallerContext().editor.refreshPlayer();
        playerView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new PosterSaveEvent(poster));
    }
}
