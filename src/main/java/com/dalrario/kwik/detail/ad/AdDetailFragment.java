package com.dalrario.kwik.detail.ad;


import com.dalrario.kwik.detail.DetailPhotoFragment;

/** The detail pages of an ad's feeds, shown as those of any other feed; its page is "AD_DETAIL". */
public class AdDetailFragment extends DetailPhotoFragment {
  public static AdDetailFragment newInstance(int holderKey) {
    AdDetailFragment fragment = new AdDetailFragment();
    fragment.setArguments(DetailPhotoFragment.newInstance(holderKey).getArguments());
    return fragment;
  }

  @Override
  public String getPageName() {
    return "AD_DETAIL";
  }
}
