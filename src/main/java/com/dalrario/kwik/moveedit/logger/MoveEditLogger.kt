package com.dalrario.kwik.moveedit.logger

import android.text.TextUtils
import com.dalrario.kwik.json.JsonHelper
import com.dalrario.kwik.log.LogBuilder
import com.dalrario.kwik.log.report.click.ClickLogBuilder
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.kwik.moveeffect.data.MoveEffectConfig
import com.kuaishou.log.proto.client.event.nano.ClientLogProto
import com.kwai.kanas.Kanas
import com.kwai.kanas.event.EventBuilder

/**
 * Every event is sent twice, once through ClickLogBuilder and once through Kanas, so both sinks
 * get the same action name.
 */
object MoveEditLogger {
    @JvmStatic
    fun logClickGuide() {
        logEvent("CLICK_GUIDE")
    }

    @JvmStatic
    fun logClickNext(project: MoveEditModel) {
        // A fresh config copies only mask paths, motion paths and frame time, so moveInfo in the
        // log carries just those fields of the project.
        val moveEffectConfig = MoveEffectConfig()
        moveEffectConfig.maskPaths = project.info.maskPaths
        moveEffectConfig.motionPaths = project.info.motionPaths
        moveEffectConfig.frameTime = project.info.effectInfo.frameTime
        val identityValue = LogBuilder.newBuilder()
                .put("source", "move")
                .build()
                .toString()
        val content = LogBuilder.newBuilder()
                .put("moveInfo", JsonHelper.GSON.toJson(moveEffectConfig))
                .build()
                .toString()
        val event = ClientLogProto.PageInfo()
        event.type = "MOVE_EDIT"
        event.channel = identityValue
        ClickLogBuilder.get().setEvent(event).setAction("CLICK_NEXT").setContent(content).log()

        // Kanas takes a single params string, so source and moveInfo are merged here, while the
        // click log splits them between channel and content.
        val moveParam = LogBuilder.newBuilder()
                .put("source", "move")
                .put("moveInfo", JsonHelper.GSON.toJson(moveEffectConfig))
                .build()
                .toString()
        val eventBuilder = EventBuilder.newInstance()
                .action("CLICK_NEXT")
                .params(moveParam)
        Kanas.get().log(eventBuilder.build())
    }

    private fun logEvent(action: String) {
        val identityValue = LogBuilder.newBuilder()
                .put("source", "move")
                .build()
                .toString()
        val event = ClientLogProto.PageInfo()
        event.type = "MOVE_EDIT"
        val eventBuilder = EventBuilder.newInstance()
                .action(action)
        // If identityValue comes out empty, both events still go out, only without channel or
        // params.
        if (!TextUtils.isEmpty(identityValue)) {
            event.channel = identityValue
            eventBuilder.params(identityValue)
        }
        ClickLogBuilder.get().setEvent(event).setAction(action).log()
        Kanas.get().log(eventBuilder.build())
    }
}
