/*
 * On the first bind only, and only when music was passed in, adds the music track to the project
 * with music and voice volume both at 0.5, then has the editor reload the project.
 */
package com.dalrario.kwik.moveedit.presenter

import com.dalrario.kwik.media.edit.EditorProjectUtils
import com.dalrario.kwik.model.VolumeInfo
import com.dalrario.kwik.moveedit.presenter.context.PresenterContext
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel

class VolumePresenter : BasePresenter() {
    override fun onBind(model: MoveEditModel, callerContext: PresenterContext) {
        super.onBind(model, callerContext)

        val music = model.passThroughParams.musicParams
        // Skipping rebinds keeps the track from being applied again.
        if (!isRebound() && music != null) {
            val volumeInfo = VolumeInfo()
            volumeInfo.musicVolume = .5f
            volumeInfo.voiceVolume = .5f
            EditorProjectUtils.applyMusicTrack(model.sdkProject, music, volumeInfo, null)
            EditorProjectUtils.applyVolume(model.sdkProject, volumeInfo)
            callerContext.getEditor().updateProject()
        }
    }
}
