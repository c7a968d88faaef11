/*
 * Refreshes the tips and then the status whenever the loading state changes, without checking
 * whether loading started or stopped.
 */
package com.dalrario.kwik.profile.notice.official.presenter;

import com.dalrario.kwik.app.fragment.RecyclerFragmentPresenter;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;

public class OfficialRefreshPresenter extends RecyclerFragmentPresenter {
    public OfficialRefreshPresenter(RecyclerFragment fragment) {
        super(fragment);
    }

    @Override
    public void onLoadingStateChanged(boolean loading) {
        this.refreshTips();
        this.refreshStatus();
    }
}
