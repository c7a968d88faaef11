/*
 * ModuleBridge contract for getting the message list fragment and its InitModule, clearing message
 * push, and building a detail Intent from a target id.
 */
package com.dalrario.kwik.module.impl.message;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

public interface MessageModuleBridge extends ModuleBridge {
    MessageListFragment createMessageFragment();

    InitModule createMessageInitModule();

    void clearMessagePush();

    Intent buildMessageDetailIntent(Context context, String targetId);
}
