package com.dalrario.kwik.homepage;

import com.dalrario.kwik.init.InitModule;

/**
 * Home's part of the start. Its work in the first commit is the prefetch of the other tabs' first
 * pages (homepage/feed/helper/prefetch/PrefetchManager: start once home has loaded, stop in the
 * background), which is still out of the build; until it is in, the module has no hook.
 */
public class HomeInitModule extends InitModule {
}
