/*
 * Shows the move-image guide once, at bind, only when the pick mode is 8 and the preference says
 * it has not been shown yet; the flag is set right after showing, so later binds skip it.
 */
package com.dalrario.kwik.mediapick.presenter;

import com.dalrario.kwik.mediapick.host.PickHost;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.moveguide.MoveGuide;
import com.dalrario.kwik.mvps.BasePresenter;
import com.d.prefs.MoveImageGuidePreferenceHelper;

public class MoveGuidePresenter extends BasePresenter<PickState, PickHost> {
    @Override
    public void bind(PickState pickState, PickHost pickHost) {
        super.bind(pickState, pickHost);
        if (pickState.mode == 8 && !MoveImageGuidePreferenceHelper.isShowedMoveImageGuide()) {
            MoveGuide moveGuide = new MoveGuide("media_pick");
            moveGuide.show(pickHost.activity);
            MoveImageGuidePreferenceHelper.setShowedMoveImageGuide(true);
        }
    }
}
