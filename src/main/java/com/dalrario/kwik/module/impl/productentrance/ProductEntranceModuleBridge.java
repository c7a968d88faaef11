package com.dalrario.kwik.module.impl.productentrance;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** The menu of ways to make a work (shoot, pick from the gallery, ...), opened with what it starts from. */
public interface ProductEntranceModuleBridge extends ModuleBridge {
  void showProductEntranceMenu(FragmentManager manager, ProductEntranceParams params);
}
