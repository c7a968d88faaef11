/*
 * Subclasses the OPPO push SDK's app service and logs each incoming message kind (app, command and
 * SPT data) at debug level. Each log runs after the SDK's own handling in super.
 */
package com.dalrario.kwik.push.oppo

import android.content.Context
import android.util.Log
import com.coloros.mcssdk.mode.AppMessage
import com.coloros.mcssdk.mode.CommandMessage
import com.coloros.mcssdk.mode.SptDataMessage

class OppoAppPushService : com.coloros.mcssdk.AppPushService() {

  companion object {
    private const val TAG = "OppoAppPushService"
  }

  override fun processMessage(context: Context?, appMessage: AppMessage?) {
    // Calling super first keeps the SDK's default processing; the log only records the message
    // afterwards.
    super.processMessage(context, appMessage)
    Log.d(TAG, "process appMessage : $appMessage")
  }

  override fun processMessage(context: Context?, commandMessage: CommandMessage?) {
    super.processMessage(context, commandMessage)
    Log.d(TAG, "process commandMessage : $commandMessage")
  }

  override fun processMessage(context: Context?, sptDataMessage: SptDataMessage?) {
    super.processMessage(context, sptDataMessage)
    Log.d(TAG, "process sptDataMessage : $sptDataMessage")
  }
}
