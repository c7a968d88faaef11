package com.dalrario.kwik.module.impl.detail;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/**
 * Bridge to the photo detail pages.
 */
public interface DetailModuleBridge extends ModuleBridge {
  /** The detail page of the photos the holder names. */
  Intent buildDetailIntent(DetailArgHolder holder);
}
