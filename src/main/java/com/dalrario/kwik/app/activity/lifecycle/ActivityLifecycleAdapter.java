package com.dalrario.kwik.app.activity.lifecycle;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;

/** Activity lifecycle callbacks that do nothing, under the name the find-friends prompt uses. */
public class ActivityLifecycleAdapter extends SimpleActivityLifecycleCallbacks {
}
