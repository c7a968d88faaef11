/*
 * Base class for the publish screen's presenters. On bind it copies the hosting activity, the
 * cover helper and the event bus out of the bound state into protected fields, so subclasses can
 * use them once they have called super.onBind.
 */
package com.dalrario.kwik.publish.presenter;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.publish.cover.helper.CoverHelper;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;

public abstract class BasePublishPresenter extends BasePresenter<PublishParams, PublishState> {
    protected BaseActivity activity;
    protected CoverHelper coverHelper;
    protected EventBus<EventListener<?>> eventBus;

    @Override
    protected void onBind(PublishParams publishParams, PublishState publishState) {
        super.onBind(publishParams, publishState);
        // These three fields stay null until onBind runs, so subclasses read them only after
        // calling super.onBind.
        this.activity = publishState.fragment;
        this.coverHelper = publishState.coverInfo;
        this.eventBus = publishState.presenters;
    }

    /** Whether the caller gave the screen a look of its own; none does, so the default look holds. */
    protected boolean hasCustomStyle() {
        return false;
    }
}
