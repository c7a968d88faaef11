package com.dalrario.kwik.network.page;

import com.dalrario.networking.page.PageLoader;

/**
 * The PageLoader that the app's own page lists extend; see PageLoader for the hooks.
 */
public abstract class BasePageList<PAGE, MODEL> extends PageLoader<PAGE, MODEL> {
}
