/*
 * Exports a move-edited image project to an mp4 in the app export directory, reusing an earlier
 * output when a digest of the edit content matches. exportMovie computes that digest and returns
 * an existing file directly. Otherwise it runs exportWithLoading into a temp file and moves the
 * result to the final name on completion. exportWithLoading copies the editor project, sizes the
 * output with createExportOptions, attaches a MoveEffectProvider built from the effect points, and
 * turns ExportEventListener callbacks into an Observable shown through a progress dialog.
 * exportSession is the one mutable field; the cancel listener, the export callbacks and
 * releaseSession all share it, and each new export overwrites it.
 */
package com.dalrario.kwik.moveedit.util

import com.dalrario.kwik.AppStorage
import com.dalrario.kwik.app.AppContext
import com.dalrario.kwik.app.activity.BaseActivity
import com.dalrario.kwik.ErrorReporter
import com.dalrario.kwik.export.MvExportTask
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.kwik.moveeffect.util.MoveEffectMapper
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughAnalytics
import com.dalrario.kwik.publish.config.PublishConfig
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.retrofit.scheduler.RxSchedulers
import com.dalrario.util.CollectionUtils
import com.dalrario.util.NameUtil
import com.dalrario.util.ThreadUtils
import com.dalrario.util.file.FileUtils
import com.kwai.video.clipkit.ClipExporter
import com.kwai.video.clipkit.ClipKitUtils
import com.kwai.video.clipkit.MoveEffectProvider
import com.kwai.video.editorsdk2.EditorSdk2Utils
import com.kwai.video.editorsdk2.ExportEventListener
import com.kwai.video.editorsdk2.ExportTask
import com.kwai.video.editorsdk2.model.nano.EditorSdk2
import io.reactivex.Observable
import java.io.File

class MoveExporter {
    /**
     * This field is set in exportWithLoading, cleared by releaseSession, and read by the dialog's
     * cancel listener.
     */
    private var exportSession: MvExportTask? = null

    /**
     * The output keeps the default export size when the source's short side is already at most
     * mWidth; otherwise the short side is scaled to mWidth and the aspect ratio is kept. Example
     * with mWidth 720: a 1080x1920 stream becomes 720x1280, and a 1920x1080 stream becomes
     * 1280x720.
     */
    private fun createExportOptions(editorSdk2Project: EditorSdk2.VideoEditorProject): EditorSdk2.ExportOptions {
        val exportOptions = EditorSdk2Utils.createDefaultExportOptions()
        // Only the first track's probed file is read; the projects built by MoveEditLoader have a
        // single track.
        val probedAssetFile = editorSdk2Project.trackAssets[0].probedAssetFile
        val videoStreamIndex = probedAssetFile.videoStreamIndex
        val videoStream = probedAssetFile.streams[videoStreamIndex]
        var originWidth = videoStream.width.toDouble()
        var originHeight = videoStream.height.toDouble()
        // At 90 or 270 degrees the sides are swapped, so the portrait or landscape test uses the
        // displayed orientation.
        if (videoStream.rotation == 90 || videoStream.rotation == 270) {
            originWidth = videoStream.height.toDouble()
            originHeight = videoStream.width.toDouble()
        }
        val encodeConfig = PublishConfig.moveEncodeConfig()
        if (originWidth < originHeight) {
            if (encodeConfig.mWidth < originWidth){
                exportOptions.width = encodeConfig.mWidth
                exportOptions.height = (encodeConfig.mWidth.toDouble() / originWidth * originHeight).toInt()
            }
        } else {
            if (encodeConfig.mWidth < originHeight){
                exportOptions.width = (encodeConfig.mWidth.toDouble() / originHeight * originWidth).toInt()
                exportOptions.height = encodeConfig.mWidth
            }
        }
        exportOptions.x264Preset = encodeConfig.mX264Preset
        exportOptions.x264Params = encodeConfig.mX264Params
        return exportOptions
    }


    // 编辑内容的摘要，用作导出文件名，内容未变时复用已导出的文件
    private fun computeMoveHash(moveEditInfo: MoveEditInfo): String {
        // Edit types of current and recover steps, every point of the four path lists, every
        // effect point and the frame time are appended in a fixed order. Any change to them
        // changes the string passed to NameUtil.hash.
        val builder = StringBuilder()
        val currentSteps = moveEditInfo.currentSteps
        for (currentStep in currentSteps) {
            builder.append(currentStep.editType)
        }
        val recoverSteps = moveEditInfo.recoverSteps
        for (currentStep in recoverSteps) {
            builder.append(currentStep.editType)
        }
        val maskPaths = moveEditInfo.maskPaths
        for (maskPath in maskPaths) {
            val points = maskPath.points
            for (movePoint in points) {
                builder.append(movePoint.x)
                builder.append(movePoint.y)
            }
        }
        val motionPaths = moveEditInfo.motionPaths
        for (maskPath in motionPaths) {
            val points = maskPath.points
            for (movePoint in points) {
                builder.append(movePoint.x)
                builder.append(movePoint.y)
            }
        }
        val maskRecoverPaths = moveEditInfo.maskRecoverPaths
        for (maskPath in maskRecoverPaths) {
            val points = maskPath.points
            for (movePoint in points) {
                builder.append(movePoint.x)
                builder.append(movePoint.y)
            }
        }
        val motionRecoverPaths = moveEditInfo.motionRecoverPaths
        for (maskPath in motionRecoverPaths) {
            val points = maskPath.points
            for (movePoint in points) {
                builder.append(movePoint.x)
                builder.append(movePoint.y)
            }
        }
        val effectPoints = moveEditInfo.effectInfo.effectPoints
        for (movePoint in effectPoints) {
            builder.append(movePoint.fromX)
            builder.append(movePoint.fromY)
            builder.append(movePoint.toX)
            builder.append(movePoint.toY)
        }
        builder.append(moveEditInfo.effectInfo.frameTime.toString())
        return NameUtil.hash(builder.toString())
    }

    private fun releaseSession() {
        // A second call finds the field null and does nothing, so the listener callbacks and the
        // delayed call in exportMovie can all invoke it.
        if (exportSession != null) {
            exportSession!!.release()
            exportSession = null
        }
    }


    private fun exportWithLoading(baseActivity: BaseActivity, outputFile: File, outProgress: RxLoadingTransformer.LoadingProgress<File>, editModel: MoveEditModel): Observable<RxLoadingTransformer.LoadingProgress<File>> {
        // Cancelling from the dialog calls cancel on the session; the export then reports
        // onCancelled, which emits CancelException.
        val options = RxLoadingTransformer.LoadingOptions(baseActivity)
                .setOnCancelListener { exportSession?.cancel(); ToastUtil.normal(R.string.cancelled) }
                .setCancelable(false)
                .setMax(100)
                .setMessage(R.string.processing_and_wait)
        return Observable.create<RxLoadingTransformer.LoadingProgress<File>> { observer ->

            val editorSdk2Project = EditorSdk2.VideoEditorProject.parseFrom(EditorSdk2.VideoEditorProject.toByteArray(editModel.sdkProject))

            val exportOptions = createExportOptions(editorSdk2Project)
            // The session is created before the effect check below, so the error path must release
            // it.
            exportSession = MvExportTask(AppContext.get(), editorSdk2Project, outputFile.absolutePath, exportOptions, 1)
            val videoMetaInfo = editModel.passThroughParams
            val exportParams = PassThroughAnalytics.toClipExportParams(videoMetaInfo)
            exportSession!!.prepare(editModel.imagePath, exportParams, ClipKitUtils.getExportInfo(editorSdk2Project, exportOptions))
            val effectInfo = editModel.info.effectInfo

            val exporter = ClipExporter()
            // With no effect info or no effect points, the export never runs, and the session is
            // released before the error is emitted.
            if (effectInfo == null || CollectionUtils.isEmpty(effectInfo.effectPoints)){
                releaseSession()
                observer.onError(Throwable("moveEffectInfo error"))
                return@create
            }
            val mEditorCoreProvider = MoveEffectProvider.Config()
            mEditorCoreProvider.width = EditorSdk2Utils.getComputedWidth(editorSdk2Project)
            mEditorCoreProvider.height = EditorSdk2Utils.getComputedHeight(editorSdk2Project)
            mEditorCoreProvider.effectPoints = MoveEffectMapper.map(effectInfo.effectPoints)
            mEditorCoreProvider.frameTime = effectInfo.frameTime
            val mEditorCoreProviderImpl = MoveEffectProvider(mEditorCoreProvider)
            exporter.setEffectProvider(mEditorCoreProviderImpl)
            exporter.attachExportTask(exportSession)

            // This listener is the only route from the export to the emitter: it reports progress,
            // then either completion or an error. Each terminal callback also releases the
            // session.
            exportSession?.setExportEventListener(object : ExportEventListener {
                private var lastPercent = 0
                override fun onProgress(task: ExportTask, progress: Double) {
                    val currentPercent = (progress * 100).toInt()
                    // Progress is emitted only when the whole percent changes; for example, 0.121
                    // and 0.129 both give 12, so the second is dropped. Because lastPercent starts
                    // at 0, a first report of 0 is never emitted.
                    if (currentPercent == lastPercent) {
                        return
                    }
                    lastPercent = currentPercent
                    outProgress.progress = currentPercent
                    try {
                        // An exception thrown downstream by onNext is redirected to onError
                        // instead of escaping into the export callback.
                        observer.onNext(outProgress)
                    } catch (e: Throwable) {
                        observer.onError(e)
                    }
                }

                override fun onError(task: ExportTask) {
                    observer.onError(Exception("encode error"))
                    releaseSession()
                }

                override fun onFinished(task: ExportTask, clipTime: Array<EditorSdk2.RenderRange>) {
                    // Progress is forced to 100 before completion, whatever the last reported
                    // percent was.
                    outProgress.progress = 100
                    try {
                        observer.onNext(outProgress)
                        observer.onComplete()
                    } catch (e: Throwable) {
                        observer.onError(e)
                    }
                    releaseSession()
                }

                override fun onCancelled(task: ExportTask) {
                    observer.onError(RxLoadingTransformer.CancelException())
                    releaseSession()
                }
            })
            // run starts the export; from then on the listener drives the emitter.
            exportSession?.run()
        }.compose(RxLoadingTransformer(options)).subscribeOn(RxSchedulers.ASYNC)
    }

    /**
     * The export writes to a separate temp name, so partial output never appears under the final
     * name. The doOnComplete step moves the temp file there only once the export stream completes.
     */
    fun exportMovie(activity: BaseActivity, project: MoveEditModel): Observable<File> {
        val moveHash = computeMoveHash(project.info)
        val exportFile = File(AppStorage.getExportDir(), "move_export_" + moveHash + ".mp4")
        // A cached file is returned at once, with no dialog and no export.
        if (exportFile.exists()) {
            return Observable.just(exportFile)
        } else {
            val tempFile = File(AppStorage.getExportDir(), "move_export_temp_$moveHash.mp4")
            val progress = RxLoadingTransformer.LoadingProgress<File>(tempFile, 100)

            return Observable.create<File> { emitter ->
                val outputFile = tempFile
                val outProgress = progress
                exportWithLoading(activity, outputFile, outProgress, project)
                        .doOnComplete { FileUtils.moveFile(tempFile, exportFile) }
                        .observeOn(RxSchedulers.ASYNC)
                        .subscribe({
                            //ignore
                        }, { e ->
                            ErrorReporter.report(e)
                            // The temp file is deleted only on cancellation; other failures leave
                            // it in place.
                            if (e is RxLoadingTransformer.CancelException) {
                                if (tempFile.exists()) {
                                    tempFile.delete()
                                }
                            }
                            emitter.onError(e)
                        }, {
                            // The final exportFile is emitted only after the temp file has been
                            // moved in doOnComplete.
                            emitter.onNext(exportFile)
                            emitter.onComplete()
                            // The session is released again after 500 ms; if onFinished has
                            // already cleared the field, this call does nothing.
                            ThreadUtils.postDelayed({ releaseSession() }, 500)
                        })
            }.subscribeOn(RxSchedulers.ASYNC).observeOn(RxSchedulers.MAIN)
        }
    }

    companion object

}
