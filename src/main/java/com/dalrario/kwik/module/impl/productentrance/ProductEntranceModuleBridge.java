package com.dalrario.kwik.module.impl.productentrance;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the menu of ways to make a post (record, gallery, MV, poster). */
public interface ProductEntranceModuleBridge extends ModuleBridge {
  void showProductEntranceMenu(FragmentManager manager, ProductEntranceParams params);
}
