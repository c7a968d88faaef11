/*
 * Records move-edit clicks to two sinks at once: a ClickLogBuilder task log whose TaskPackage
 * action is always "MOVE_EDIT", and a Kanas event. logClickGuide goes through the shared logEvent
 * helper and sends only a source identity. logClickNext builds its own payloads, adding the
 * serialized mask paths, motion paths and frame time of the project.
 */
package com.dalrario.kwik.moveedit.logger

import android.text.TextUtils
import com.dalrario.kwik.json.JsonHelper
import com.dalrario.kwik.log.LogBuilder
import com.dalrario.kwik.log.event.builder.ClickLogBuilder
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.kwik.moveeffect.data.MoveEffectConfig
import com.kuaishou.proto.log.event.client.data.nano.TaskPackage
import com.kwai.kanas.Kanas
import com.kwai.kanas.event.EventBuilder

object MoveEditLogger {
    @JvmStatic
    fun logClickGuide() {
        // The CLICK_GUIDE entries carry only the source identity, with no edit data.
        logEvent("CLICK_GUIDE")
    }

    @JvmStatic
    fun logClickNext(project: MoveEditModel) {
        // A fresh MoveEffectConfig gets just these three fields from project.info, so only they
        // appear in the Gson moveInfo JSON.
        val moveEffectConfig = MoveEffectConfig()
        moveEffectConfig.maskPaths = project.info.maskPaths
        moveEffectConfig.motionPaths = project.info.motionPaths
        moveEffectConfig.frameTime = project.info.effectInfo.frameTime
        val identityValue = LogBuilder.create()
                .put("source", "move")
                .build()
                .toString()
        val content = LogBuilder.create()
                .put("moveInfo", JsonHelper.GSON.toJson(moveEffectConfig))
                .build()
                .toString()
        val event = TaskPackage()
        event.action = "MOVE_EDIT"
        // In the click log, the source JSON is the category and the moveInfo JSON is the params.
        ClickLogBuilder.task().withTask(event).category(identityValue).name("CLICK_NEXT").setParams(content).log()

        // The Kanas event has a single params field, so source and moveInfo are merged into one
        // JSON object here.
        val moveParam = LogBuilder.create()
                .put("source", "move")
                .put("moveInfo", JsonHelper.GSON.toJson(moveEffectConfig))
                .build()
                .toString()
        val eventBuilder = EventBuilder.newBuilder()
                .action("CLICK_NEXT")
                .params(moveParam)
        Kanas.get().addEvent(eventBuilder.build())
    }

    private fun logEvent(action: String) {
        val identityValue = LogBuilder.create()
                .put("source", "move")
                .build()
                .toString()
        val event = TaskPackage()
        event.action = "MOVE_EDIT"
        val eventBuilder = EventBuilder.newBuilder()
                .action(action)
        val clickLog = ClickLogBuilder.task().withTask(event).name(action)
        // The category and params are attached only when identityValue is non-empty; otherwise
        // both logs carry only the action name.
        if (!TextUtils.isEmpty(identityValue)) {
            clickLog.category(identityValue)
            eventBuilder.params(identityValue)
        }
        clickLog.log()
        Kanas.get().addEvent(eventBuilder.build())
    }
}
