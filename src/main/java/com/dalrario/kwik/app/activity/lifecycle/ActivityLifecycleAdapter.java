package com.dalrario.kwik.app.activity.lifecycle;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;

/** Activity lifecycle callbacks that do nothing, as an activity's own listeners take them. */
public abstract class ActivityLifecycleAdapter extends SimpleActivityLifecycleCallbacks {
}
