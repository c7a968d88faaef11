/*
 * Shows a hint over the poster screen while storage permission is missing, and asks for the
 * permission. On bind it requests the permission straight away if it is absent. The activity
 * resume listener, added on the first bind and removed on unbind, checks the permission again on
 * every resume. It then hides or shows the hint, and posts a PosterRefreshEvent only when the
 * permission has changed from missing to granted.
 */
package com.dalrario.kwik.poster.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterRefreshEvent;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.util.PermissionUtil;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

public class PosterPermissionPresenter extends BasePresenter<PosterModel, PresenterContext> {
    private FrameLayout hintView;
    private View grantButton;
    private SimpleActivityLifecycleCallbacks resumeListener = new SimpleActivityLifecycleCallbacks() {

        // This starts false, so the first resume with permission granted counts as a change and
        // triggers a refresh. For example: granted on resume 1 gives refresh true, still granted
        // on resume 2 gives false, and revoked then granted again gives true.
        private boolean wasGranted;

        @Override
        public void onActivityResumed(Activity activity) {
            boolean isGranted = PermissionUtil.hasStoragePermission();
            updatePermissionState(!wasGranted && isGranted);
            wasGranted = isGranted;
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        hintView = (FrameLayout) findViewById(R.id.grant_permission_hint_view);
        grantButton = findViewById(R.id.click_to_grant_storage_permission_button);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        getCallerContext().activity.removeLifecycleListener(resumeListener);
    }

    @Override
    protected void onBind(PosterModel posterModel, PresenterContext presenterContext) {
        super.onBind(posterModel, presenterContext);
        // The listener is added only on the first bind, so it is never registered twice.
        if (!isBound()) {
            presenterContext.activity.addLifecycleListener(resumeListener);
        }
        // The permission is requested here, but the hint is only updated on the next activity
        // resume.
        if (!PermissionUtil.hasStoragePermission()) {
            PermissionUtil.requestStoragePermission(presenterContext.activity);
        }
    }

    /**
     * With permission, this hides the hint and posts PosterRefreshEvent when refresh is true.
     * Without it, the hint shows, with the grant button styled and wired to request storage
     * permission.
     */
    void updatePermissionState(boolean refresh) {
        // The context is read now, so the grant button's click listener uses the context of this
        // call.
        PresenterContext context = getCallerContext();
        if (PermissionUtil.hasStoragePermission()) {
            hintView.setVisibility(View.GONE);
            if (refresh) {
                EventBus.getDefault().post(new PosterRefreshEvent());
            }
        } else {
            hintView.setVisibility(View.VISIBLE);
            grantButton.setBackground(DesignDrawables.createRoundedBackground(R.color.color_177fe2, ResourceUtils.getDimensionPixelSize(R.dimen.radius_4), true));
            grantButton.setOnClickListener(view -> {
                requestPermission(context, view);
            });
        }
    }

    private static void requestPermission(PresenterContext context, View view) {
        PermissionUtil.requestStoragePermission(context.activity);
    }
}
