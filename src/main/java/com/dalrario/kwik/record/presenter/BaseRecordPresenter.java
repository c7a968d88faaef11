/*
 * Shared base for the recording page's presenters. onBind copies the activity, camera manager,
 * music timeline and event bus out of the PresenterModel into protected fields, so subclasses must
 * call super.onBind before using them. destroy sets a flag that addFragmentListener and isAttached
 * consult, and getState gives typed access to the bound RecordState.
 */
package com.dalrario.kwik.record.presenter;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.camerasdk.CameraManager;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.kwik.record.presenter.model.PresenterModel;
import com.dalrario.kwik.record.state.RecordState;
import com.dalrario.kwik.record.timeline.MusicTimeline;

public abstract class BaseRecordPresenter extends BasePresenter<RecordState, PresenterModel> {
    protected CameraManager cameraManager;
    protected EventBus eventBus;
    protected MusicTimeline timeline;
    protected RecordActivity activity;
    private boolean destroyed;

    @Override
    protected void onBind(RecordState state, PresenterModel extra) {
        super.onBind(state, extra);
        this.activity = extra.activity;
        this.cameraManager = extra.cameraManager;
        this.timeline = extra.timeline;
        this.eventBus = extra.eventBus;
    }

    protected void addFragmentListener(FragmentManager.FragmentLifecycleCallbacks listener) {
        // Does nothing once destroy has run, so a late bind never registers fragment callbacks on
        // the activity.
        if (!isDestroyed()) {
            this.activity.addFragmentListener(listener);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Set only after super.destroy returns, so any code that runs during super.destroy still
        // reads isDestroyed as false.
        destroyed = true;
    }

    /** On the page's view, and not destroyed yet (onDestroy still counts as attached). */
    public boolean isAttached() {
        return getView() != null && !destroyed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The recording this page shows. */
    protected RecordState getState() {
        // The model is the RecordState handed to onBind, typed by the BasePresenter parameters, so
        // no cast is needed.
        return getModel();
    }
}
