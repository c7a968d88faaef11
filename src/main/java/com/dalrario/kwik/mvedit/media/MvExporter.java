/*
 * Exports the edited MV project to an MP4 in the app's export directory and returns the file
 * through an Observable. exportMv reuses an earlier file whose name carries the same state key;
 * otherwise subscribeExport runs runExport behind the progress dialog from exportWithProgress.
 * That run writes to a timestamped temp file, which is moved to the final name on completion.
 * Three static fields are shared across calls: exporting blocks a second export while one runs,
 * and editorExporter and exportHolder hold the task and texture filter until releaseExport frees
 * them and clears the flag. Cache hits, errors, cancels and successes all end in releaseExport,
 * the success path after a short delay.
 */
package com.dalrario.kwik.mvedit.media;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.export.MvExportTask;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.MvEncodeConfig;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughAnalytics;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.filter.CompositeFilterListener;
import com.dalrario.kwik.mvedit.filter.MvEditFilter;
import com.dalrario.kwik.mvedit.log.AnalyticsLogger;
import com.dalrario.kwik.mvedit.model.TemplateElement;
import com.dalrario.kwik.mvedit.presenter.event.SeekEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvedit.overlay.TextureFilter;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.publish.config.PublishConfig;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NameUtil;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.file.FileUtils;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class MvExporter {
    /**
     * Set before the Observable is built and cleared only in releaseExport; while it is set,
     * exportMv returns EMPTY_FILE instead of starting another export.
     */
    private static boolean exporting = false;
    /**
     * Task of the running export, set in runExport; onExportCancelled cancels it, and
     * releaseExport releases it and sets it to null.
     */
    private static MvExportTask editorExporter;
    /**
     * Filter passed to the latest exportMv call, kept so releaseExport can release it once the
     * export is over.
     */
    private static TextureFilter exportHolder;

    /**
     * Returned by exportMv while another export is running, so callers can compare against this
     * instance to tell a skipped call from a real result.
     */
    public static final File EMPTY_FILE = new File("");

    public static Observable<File> exportMv(BaseActivity activity, EditState editState, TextureFilter holder, EventBus eventBus) {
        if (exporting) {
            return Observable.just(EMPTY_FILE);
        }
        // Stored before the cache check, so the releaseExport call on a cache hit below releases
        // this holder too.
        exportHolder = holder;
        // Equal edit states give the same key, so their output file name is the same. No template
        // elements gives "", so the file is "mv_export_.mp4", which says nothing of the state.
        String key = computeExportKey(editState);
        final File outFile = new File(AppStorage.getExportDir(), "mv_export_" + key + ".mp4");
        // A file already exported for this key is reused without encoding again; without a key
        // the MV is always encoded.
        if (!key.isEmpty() && outFile.exists()) {
            // No export runs on this path, so the fields are released and the flag is reset
            // straight away.
            releaseExport();
            return Observable.just(outFile);
        }
        // Set when exportMv is called, not when the Observable is subscribed, so a second call
        // made before the first subscription already gets EMPTY_FILE.
        exporting = true;

        // Encoding writes to a unique temp name, so no half-written file ever sits under the keyed
        // name that the cache check above looks for; the move happens only after completion.
        final File tmpOutFile = new File(AppStorage.getExportDir(), "mv_export_temp_" + System.currentTimeMillis() + ".mp4");
        // Posted with 0 when exportMv is called; the same event type is posted with 1 once the
        // export fails, is cancelled or succeeds.
        eventBus.post(new SeekEvent(0));

        ExportLogger.logStart(tmpOutFile.getAbsolutePath(), editState.passThroughParams.sessionId, editState.project);

        // The outer emitter receives only the final file, while progress values stay with the
        // dialog in exportWithProgress; work starts on ASYNC and results are delivered on MAIN.
        return Observable.create((ObservableEmitter<File> emitter) -> subscribeExport(activity, editState, holder, tmpOutFile, outFile, eventBus, emitter))
                .subscribeOn(RxSchedulers.ASYNC)
                .observeOn(RxSchedulers.MAIN);
    }

    private static void subscribeExport(BaseActivity activity, EditState editState, TextureFilter holder, File tempFile, File finalFile, EventBus eventBus, ObservableEmitter emitter) {
        // Progress items go to an empty consumer; only the inner stream's error or completion,
        // observed on MAIN, drives the outer emitter. If the move in doOnComplete throws,
        // completion turns into an error, so onExportError runs instead of onExportSuccess.
        exportWithProgress(activity, editState, holder, tempFile)
                .doOnComplete(() -> moveFile(tempFile, finalFile))
                .observeOn(RxSchedulers.MAIN)
                .subscribe(Functions.emptyConsumer(), (Throwable throwable) -> onExportError(tempFile, editState, emitter, eventBus, throwable),
                        () -> onExportSuccess(emitter, finalFile, tempFile, editState, eventBus));
    }

    /**
     * Renames the finished temp file to the keyed name that later exportMv calls look for.
     */
    private static void moveFile(File tempFile, File finalFile) throws IOException {
        FileUtils.moveFile(tempFile, finalFile);
    }

    private static void onExportError(File tempFile, EditState editState, ObservableEmitter emitter, EventBus eventBus, Throwable throwable) {
        // Every failure, cancels included, is reported before the cancel and failure cases split.
        ErrorReporter.report(throwable);
        // CancelException comes from onCancelled in runExport's listener, and only this case
        // deletes the temp file and logs a cancel.
        if (throwable instanceof RxLoadingTransformer.CancelException) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            ExportLogger.logCancel(tempFile.getAbsolutePath(), editState.passThroughParams.sessionId, editState.project);
        } else {
            ExportLogger.logFail(tempFile.getAbsolutePath(), editState.passThroughParams.sessionId, editState.project, throwable);
        }
        // Released before the error is emitted, so the flag is already clear when the error
        // reaches subscribers and a new export can start.
        releaseExport();
        emitter.onError(throwable);
        eventBus.post(new SeekEvent(1));
    }

    private static void onExportSuccess(ObservableEmitter emitter, File finalFile, File tempFile, EditState editState, EventBus eventBus) {
        // The final file is delivered before logging and release; exporting stays true until
        // releaseLater runs.
        emitter.onNext(finalFile);
        emitter.onComplete();

        ExportLogger.logSuccess(tempFile.getAbsolutePath(), editState.passThroughParams.sessionId, editState.project);

        eventBus.post(new SeekEvent(1));

        // During this 500 ms wait, new exportMv calls still get EMPTY_FILE.
        ThreadUtils.postDelayed(() -> releaseLater(), 500L);
    }

    private static void releaseLater() {
        releaseExport();
    }

    /**
     * Runs runExport on ASYNC and, through RxLoadingTransformer, shows a dialog whose maximum of
     * 100 matches the 0 to 100 progress values the listener emits.
     */
    private static Observable<RxLoadingTransformer.LoadingProgress<File>> exportWithProgress(BaseActivity activity, EditState editState, TextureFilter holder, File tmpOutFile) {
        RxLoadingTransformer.LoadingOptions loadingOptions = new RxLoadingTransformer.LoadingOptions(activity)
                .setOnCancelListener((DialogInterface dialog) -> onExportCancelled(dialog))
                .setCancelable(false)
                .setMax(100)
                .setMessage(R.string.processing_and_wait);

        return Observable.<RxLoadingTransformer.LoadingProgress<File>>create(emitter -> runExport(tmpOutFile, editState, holder, emitter))
                .compose(new RxLoadingTransformer<>(loadingOptions))
                .subscribeOn(RxSchedulers.ASYNC);
    }

    /**
     * The cancelled task stays in editorExporter so a later releaseExport releases it.
     */
    private static void onExportCancelled(DialogInterface dialog) {
        // Null if runExport has not yet created the task.
        if (editorExporter != null) {
            editorExporter.cancel();
        }
        ToastUtil.normal(R.string.cancelled);

        AnalyticsLogger.logExportCancelled();
    }

    private static void runExport(File outFile, EditState editState, TextureFilter holder, ObservableEmitter<RxLoadingTransformer.LoadingProgress<File>> emitter) throws EditorSdk2InternalErrorException, IOException {
        // A single progress object, carrying the temp file, is reused for every emission and
        // mutated in place by the listener below.
        final RxLoadingTransformer.LoadingProgress tmpProgress = new RxLoadingTransformer.LoadingProgress<>(outFile, 100);

        final EditorSdk2.VideoEditorProject project = editState.project;
        final EditorSdk2.ExportOptions exportOptions = EditorSdk2Utils.createDefaultExportOptions();
        // Size comes from the first track asset's probed video stream, so the project needs at
        // least one track asset with probe data.
        EditorSdk2.ProbedFile probedFile = project.trackAssets[0].probedAssetFile;
        // The width is widened to double for the ratios below.
        double w = probedFile.streams[probedFile.videoStreamIndex].width;
        double h = probedFile.streams[probedFile.videoStreamIndex].height;
        MvEncodeConfig config = PublishConfig.getMvEncodeConfig();

        // Scale down to the configured width, keeping the aspect ratio
        if (w < h) {
            // The shorter side is scaled to config.mWidth only when it is larger; e.g. a 1080x1920
            // source with mWidth 720 becomes 720 wide and 720 / 1080 * 1920 = 1280 high. Otherwise
            // the default options are kept, x264 settings included.
            if (config.mWidth < w) {
                exportOptions.width = config.mWidth;
                exportOptions.height = (int) ((double) config.mWidth / w * h);
                exportOptions.x264Preset = config.mX264Preset;
                exportOptions.x264Params = config.mX264Params;
            }
        } else {
            // Landscape and square sources land here, with height as the shorter side; 1920x1080
            // with mWidth 720 gives width 720 / 1080 * 1920 = 1280 and height 720. The int cast
            // drops any fraction.
            if (config.mWidth < h) {
                exportOptions.width = (int) ((double) config.mWidth / h * w);
                exportOptions.height = config.mWidth;
                exportOptions.x264Preset = config.mX264Preset;
                exportOptions.x264Params = config.mX264Params;
            }
        }

        // Stored in the static field before running, so onExportCancelled and releaseExport can
        // reach it.
        editorExporter = new MvExportTask(AppContext.get(), project, outFile.getAbsolutePath(), exportOptions, 1);

        editorExporter.prepare(editState.passThroughParams.sessionId, PassThroughAnalytics.toClipExportParams(editState.passThroughParams),
                com.kwai.video.clipkit.f.a(editState.project, exportOptions));

        // The holder reaches the exporter only through this filter, and releaseExport releases it
        // only after the export has ended.
        editorExporter.setExternalFilterRequestListenerV2(new CompositeFilterListener(Arrays.asList(new ExternalFilterRequestListenerV2[]{
                new MvEditFilter(null, editState, holder)
        })));
        editorExporter.setExportEventListener(new ExportEventListener() {
            // Starts at 0, so ticks that truncate to 0 percent are never emitted.
            private int lastProgress;

            @Override
            public void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges) {
                // Forced to 100 even if the last tick was lower; the completion that follows
                // triggers the move to the final file in subscribeExport.
                tmpProgress.progress = 100;
                try {
                    emitter.onNext(tmpProgress);
                    emitter.onComplete();
                } catch (Throwable e) {
                    // An exception thrown downstream becomes the stream's error instead of
                    // escaping into the exporter's callback.
                    emitter.onError(e);
                }
            }

            @Override
            public void onProgress(ExportTask task, double progress) {
                // Truncates to whole percent, e.g. 0.456 becomes 45; repeats of the same percent
                // are dropped.
                int realProgress = (int) (progress * 100);
                if (realProgress == lastProgress) return;
                lastProgress = realProgress;
                tmpProgress.progress = realProgress;
                try {
                    emitter.onNext(tmpProgress);
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }

            @Override
            public void onError(ExportTask exportTask) {
                if (exportTask != null && exportTask.getError() != null) {
                    EditorSdk2.EditorSdkError error = exportTask.getError();
                    // The SDK error's type, code and message are folded into the text, because
                    // only the throwable reaches onExportError and its logging.
                    emitter.onError(new Exception("error_type " + error.type + " error_code " + error.code + " error_message " + error.message));
                } else {
                    emitter.onError(new Exception("unknown error"));
                }
            }

            @Override
            public void onCancelled(ExportTask exportTask) {
                // onExportError checks for this exception type to delete the temp file and log a
                // cancel rather than a failure.
                emitter.onError(new RxLoadingTransformer.CancelException());
            }
        });
        editorExporter.run();
    }

    /**
     * Builds exportMv's cache key by concatenating the template id, each element's replacement or
     * original, the music fields, the effect id and the lyrics and essay settings, then hashing
     * the string with NameUtil.hash.
     */
    public static String computeExportKey(EditState editState) {
        if (CollectionUtils.isEmpty(editState.templateElements)) {
            return "";
        }
        final List<TemplateElement> templateElements = editState.templateElements;

        StringBuilder builder = new StringBuilder();
        builder.append(editState.template.templateId);
        for (TemplateElement element : templateElements) {
            // An element contributes its replacement when it has one, so changing a replacement
            // changes the key.
            if (element.replacement != null) {
                builder.append(element.replacement);
            } else {
                builder.append(element.original);
            }
        }

        MusicInfo musicInfo = editState.musicInfo;
        // When music is set, its music and clipInfo are read without null checks.
        if (musicInfo != null) {
            builder.append(musicInfo.music.id);
            builder.append(musicInfo.music.type);
            builder.append(musicInfo.music.name);
            builder.append(musicInfo.musicPath);
            builder.append(musicInfo.clipInfo.startTime);
        }

        if (editState.musicEffect != null) {
            builder.append(editState.musicEffect.id);
        }
        builder.append(editState.lyricsOpen);

        if (!CollectionUtils.isEmpty(editState.essayItems)) {
            // The list's toString output goes into the key, so the items' toString decides whether
            // edits to them change the key.
            builder.append(editState.essayItems.toString());
        }
        builder.append(editState.essayOpen);
        builder.append(editState.essayId);

        if (TextUtils.isEmpty(builder)) {
            return "";
        }
        return NameUtil.hash(builder.toString());
    }

    /**
     * Repeated calls only clear the flag again, because each field is set to null after its
     * release.
     */
    static void releaseExport() {
        if (editorExporter != null) {
            editorExporter.release();
            editorExporter = null;
        }
        if (exportHolder != null) {
            exportHolder.release();
            exportHolder = null;
        }

        // Cleared last, after both resources are released.
        exporting = false;
    }
}
