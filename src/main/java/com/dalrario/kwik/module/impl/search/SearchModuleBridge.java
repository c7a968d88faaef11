package com.dalrario.kwik.module.impl.search;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the search screens. */
public interface SearchModuleBridge extends ModuleBridge {
  /** The search screen: the search box over the search home. */
  Intent buildSearchIntent(Context context);

  /** The discovery page: banners, cards, recommended users and tag groups. */
  Fragment createSearchRecommendFragment();
}
