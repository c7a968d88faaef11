package com.dalrario.kwik.push.oppo

import android.content.Context
import android.util.Log
import com.a.a.d.b_2
import com.a.a.d.e
import com.a.a.d_2

class OppoPushService : d_2() {

  companion object {
    private const val TAG = "OppoPushService"
  }

  /**
   * Each override passes the message to the base class first and then only logs it.
   */
  override fun a(context: Context?, appMessage: com.a.a.d.a_2?) {
    super.a(context, appMessage)
    Log.d(TAG, "process appMessage : $appMessage")
  }

  override fun a(context: Context?, commandMessage: b_2?) {
    super.a(context, commandMessage)
    Log.d(TAG, "process commandMessage : $commandMessage")
  }

  override fun a(context: Context?, sptDataMessage: e?) {
    super.a(context, sptDataMessage)
    Log.d(TAG, "process sptDataMessage : $sptDataMessage")
  }

}
