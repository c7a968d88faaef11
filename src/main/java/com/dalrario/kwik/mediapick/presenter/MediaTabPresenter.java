/*
 * Connects the tab strip to the pick host. Binding registers this presenter as a pick listener,
 * installs a tab listener and then hands the state's tab list to the container. Selecting the
 * video or photo tab opens the all-videos or all-photos album, the gallery tab opens the gallery,
 * and each choice is reported by name. Unselecting a tab clears the host's tabs, reselecting
 * refreshes them, and the strip is hidden once picking finishes. onCreate must run before bind,
 * because bind uses the container that onCreate looks up.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.text.TextUtils;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.listener.PickListener;
import com.dalrario.kwik.mediapick.log.MediaPickReporter;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.mediapick.widget.MediaPickTabContainer;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.util.AlbumUtil;

public class MediaTabPresenter extends BasePresenter<PickState, PickHost> implements PickListener {
    private MediaPickTabContainer tabContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        this.tabContainer = (MediaPickTabContainer) findViewById(R.id.tabs);
    }

    @Override
    public void bind(PickState state, final PickHost controller) {
        super.bind(state, controller);
        controller.addPickListener(this);
        this.tabContainer.setListener(new MediaPickTabContainer.TabListener() {
            @Override
            public void onTabSelected(String tabType) {
                // TextUtils.equals treats two nulls as equal and a null against a non-null as
                // unequal, so a tab type matching none of the three constants opens nothing and
                // reports nothing.
                if (TextUtils.equals(PickState.VIDEO, tabType)) {
                    controller.showAlbum(AlbumUtil.allVideosAlbum());
                    MediaPickReporter.reportTabSelected("video");
                } else if (TextUtils.equals(PickState.PHOTO, tabType)) {
                    controller.showAlbum(AlbumUtil.allPhotosAlbum());
                    MediaPickReporter.reportTabSelected("photo");
                } else if (TextUtils.equals(PickState.GALLERY, tabType)) {
                    controller.showGallery();
                    MediaPickReporter.reportTabSelected("gallery");
                }
            }

            @Override
            public void onTabUnselected(String tabType) {
                controller.clearTabs();
            }

            @Override
            public void onTabReselected(String tabType) {
                controller.refreshTabs();
                MediaPickReporter.reportTabReselected(tabType);
            }
        });
        // The listener is installed before the tabs are set, so any selection callback raised
        // while the tabs are set already reaches the host.
        this.tabContainer.setTabs(state.tabs);
    }

    @Override
    public void onPickingFinished() {
        this.tabContainer.hide();
    }
}
