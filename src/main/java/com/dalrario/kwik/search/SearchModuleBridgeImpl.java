package com.dalrario.kwik.search;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.module.impl.search.SearchModuleBridge;
import com.dalrario.kwik.search.recommend.SearchRecommendFragment;

public class SearchModuleBridgeImpl implements SearchModuleBridge {
  @Override
  public Intent buildSearchIntent(Context context) {
    return new Intent(context, SearchActivity.class);
  }

  @Override
  public Fragment createSearchRecommendFragment() {
    return new SearchRecommendFragment();
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
