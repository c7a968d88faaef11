/*
 * Module bridge contract that builds a web view Intent from WebViewIntentParams.
 */
package com.dalrario.kwik.module.impl.webview;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

public interface WebViewModuleBridge extends ModuleBridge {
    Intent buildIntent(WebViewIntentParams params);
}
