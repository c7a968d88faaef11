/*
 * Turns either a saved draft or one picked image into a MoveEditModel holding an editor project.
 * Both loaders do their work in Observable.fromCallable, so it runs on subscription, and they wrap
 * it in RxLoadingTransformer with loading options bound to the given activity. For an image,
 * buildEditorProject makes a single-track project, which loadEditProject then passes through
 * EditorSdk2Utils.loadProject. computeCanvasSize fits the project's aspect ratio into the screen
 * area above the bottom tab. toDraftModel summarizes size, duration, source page and online music
 * metadata into an EditProjectInfo.
 */
package com.dalrario.kwik.moveedit.util

import android.text.TextUtils
import android.util.Pair
import com.dalrario.kwik.app.AppContext
import com.dalrario.kwik.app.activity.BaseActivity
import com.dalrario.kwik.model.EditProjectInfo
import com.dalrario.kwik.module.impl.move.MoveEditParams
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.kwik.util.PublishStartup
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.util.DoubleTimeUnit
import com.dalrario.util.ScreenUtils
import com.kwai.video.editorsdk2.EditorSdk2Utils
import com.kwai.video.editorsdk2.model.nano.EditorSdk2
import io.reactivex.Observable
import org.json.JSONObject

object MoveEditLoader {
    /**
     * 根据草稿ID加载项目文件
     */
    @JvmStatic
    fun loadDraftProject(draftId: String, activity: BaseActivity): Observable<MoveEditModel> {
        return Observable.fromCallable<MoveEditModel> {
            // The draftId is assigned after deserialization, so the returned model carries the id
            // it was loaded by, whatever the stored JSON held.
            val moveEditProject = MoveEditStore.loadProject(draftId)
            moveEditProject.draftId = draftId
            moveEditProject
        }.compose(RxLoadingTransformer(RxLoadingTransformer.LoadingOptions(activity)))
    }

    /**
     * 根据图片加载Move编辑工程
     */
    @JvmStatic
    fun loadEditProject(activity: BaseActivity, params:  MoveEditParams): Observable<MoveEditModel> {
        return Observable.fromCallable {
            val moveEditModel = MoveEditModel()
            moveEditModel.imagePath = params.extra
            moveEditModel.passThroughParams = params.passThroughParams
            // The bare project built from the image is stored first and then replaced by the
            // result of EditorSdk2Utils.loadProject, so sdkProject ends up holding the loaded
            // project.
            moveEditModel.sdkProject = buildEditorProject(moveEditModel)
            val videoEditorProject = EditorSdk2Utils.loadProject(moveEditModel.sdkProject)
            moveEditModel.sdkProject = videoEditorProject
            moveEditModel
        }.compose(RxLoadingTransformer(RxLoadingTransformer.LoadingOptions(activity)))
    }

    @JvmStatic
    fun computeCanvasSize(editorProject: EditorSdk2.VideoEditorProject, bottomTabHeight: Int): Pair<Int, Int> {

        val cropRatio = EditorSdk2Utils.getComputedWidth(editorProject).toFloat() / EditorSdk2Utils.getComputedHeight(editorProject).toFloat()

        val contentWidth = ScreenUtils.getScreenWidth()
        // 可用高度：内容区高度减去底部栏高度
        val contentHeight = ScreenUtils.getContentHeight(AppContext.getCurrentActivity()) - bottomTabHeight.toFloat() - 0.5f

        val screenRatio = contentWidth.toFloat() / contentHeight
        // When the project is narrower than the screen area, height is the limit and width follows
        // from the ratio; otherwise width is the limit.
        return if (cropRatio < screenRatio) {
            Pair((cropRatio * contentHeight).toInt(), contentHeight.toInt())
        } else {
            Pair(contentWidth, (contentWidth / cropRatio).toInt())
        }
    }

    /**
     * 构建编辑工程，并填充相关的播放与剪辑信息
     */
    @JvmStatic
    fun buildEditorProject(moveEditProject: MoveEditModel): EditorSdk2.VideoEditorProject {
        PublishStartup.start()
        var i: Int
        val project = EditorSdk2.VideoEditorProject()

        // The list always holds exactly one path, so trackAssets gets one slot, and i is that
        // slot's index.
        val list = ArrayList<String>()
        list.add(moveEditProject.imagePath)
        project.trackAssets = arrayOfNulls<EditorSdk2.TrackAsset>(list.size)
        i = 0
        for (value in list) {
            val inputFileOptions = EditorSdk2.InputFileOptions()

            // Each image is opened at a 20/1 frame rate, and its clipped range is set to 0 through
            // 10 seconds.
            inputFileOptions.frameRate = EditorSdk2Utils.createRational(20, 1)
            val trackAsset = EditorSdk2Utils.openTrackAsset(value, null, inputFileOptions)
            trackAsset.clippedRange = EditorSdk2Utils.createTimeRange(0.0, 10.0)
            project.trackAssets[i] = trackAsset
            project.trackAssets[i].positioningMethod = 1
            ++i
        }
        return project
    }


    @JvmStatic
    fun toDraftModel(model: MoveEditModel): EditProjectInfo {
        val crossOrigin = EditProjectInfo()
        crossOrigin.originWidth = EditorSdk2Utils.getComputedWidth(model.sdkProject)
        crossOrigin.originHeight = EditorSdk2Utils.getComputedHeight(model.sdkProject)
        // getComputedDuration is taken as seconds and converted to milliseconds, then truncated;
        // for example, 10.0 becomes 10000.
        crossOrigin.originDuration = DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(model.sdkProject)).toLong()

        // "preview" is joined to editSource with no separator.
        crossOrigin.fromPage = "preview" + model.passThroughParams.editSource
        // musicMeta is parsed only when musicParams exists and musicMeta is non-empty; malformed
        // JSON makes the JSONObject constructor throw JSONException out of this method.
        if (model.passThroughParams.musicParams != null && !TextUtils.isEmpty(model.passThroughParams.musicParams!!.musicMeta)) {
            val jsonObject = JSONObject(model.passThroughParams.musicParams!!.musicMeta!!)
            crossOrigin.onlineMusic = jsonObject
        }

        return crossOrigin
    }
}
