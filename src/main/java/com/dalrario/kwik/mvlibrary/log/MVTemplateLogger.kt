/*
 * Records clicks on an MV template in two logging paths. Each public method sends a type-1 click
 * event through ClickLogBuilder and the same action to Kanas, and both carry the template id.
 */
package com.dalrario.kwik.mvlibrary.log

import com.dalrario.kwik.log.LogBuilder
import com.dalrario.kwik.log.event.builder.ClickLogBuilder
import com.dalrario.kwik.module.impl.mv.model.MVTemplate
import com.kwai.kanas.Kanas
import com.kwai.kanas.event.EventBuilder

object MVTemplateLogger {

  fun logClickUse(template: MVTemplate) {
    ClickLogBuilder.create().setType(1).setAction("CLICK_USE").setParams(buildLogParams(template)).log()
    Kanas.get().addEvent(EventBuilder.newBuilder().action("CLICK_USE").params(buildLogParams(template)).build())
  }

  fun logClickPlay(template: MVTemplate) {
    ClickLogBuilder.create().setType(1).setAction("CLICK_PLAY").setParams(buildLogParams(template)).log()
    Kanas.get().addEvent(EventBuilder.newBuilder().action("CLICK_PLAY").params(buildLogParams(template)).build())
  }

  /**
   * Builds a parameter string that holds only the template id. It is built again for each of the
   * two loggers.
   */
  private fun buildLogParams(template: MVTemplate): String {
    return LogBuilder.create().put("id", template.templateId).build().toString()
  }
}
