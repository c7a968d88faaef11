/*
 * Two-step contract: matches decides whether a URI is handled, and createIntent then builds its
 * intent.
 */
package com.dalrario.kwik.transfer.urirouter.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

@Deprecated
public interface Router {

    boolean matches(Context context, Uri uri);

    Intent createIntent(Context context, Uri uri);
}
