/*
 * Shows a blocking overlay on the recording page while camera, microphone or storage permission is
 * missing, and requests them. On bind and on each fragment resume the overlay is rebuilt: its
 * ViewStub is inflated once, each permission line is styled by whether it is granted, and the
 * close and request buttons are wired, with close finishing the activity. requestPermissions asks
 * for all four permissions at once through PermissionRequester; its callbacks log denials, show
 * toasts, refresh the overlay and may show a rationale dialog. The overlay is hidden again only on
 * a resume where camera and microphone are granted and the first request is done.
 */
package com.dalrario.kwik.record.presenter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.design.actionbar.ActionBarHelper;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.presenter.model.PresenterModel;
import com.dalrario.kwik.record.state.RecordState;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.PermissionUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;

public final class PermissionPresenter extends BaseRecordPresenter {
    /**
     * Null until the stub is first inflated; after that the same view is reused and only its
     * visibility and styling change.
     */
    View permissionView;
    ViewStub permissionStub;

    @Override
    protected final void onBind(RecordState state, PresenterModel recordState) {
        super.onBind(state, recordState);
        addFragmentListener(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public final void onFragmentResumed(FragmentManager fm, Fragment f) {
                super.onFragmentResumed(fm, f);
                PermissionPresenter.this.refreshPermissionView();
                // Storage is not checked here, while refreshPermissionView just above shows the
                // overlay whenever storage is missing, so it can be shown and then hidden in the
                // same resume.
                if (PermissionPresenter.this.permissionView != null && PermissionPresenter.this.hasCameraPermission() && PermissionPresenter.this.hasMicrophonePermission() && PermissionUtil.isFirstRequestDone()) {
                    PermissionPresenter.this.permissionView.setVisibility(View.GONE);
                }
            }
        });
        refreshPermissionView();
        // Missing storage alone does not trigger a request on bind; only a missing camera or
        // microphone permission does.
        if (!hasCameraPermission() || !hasMicrophonePermission()) {
            requestPermissions();
        }
    }

    private void refreshPermissionView() {
        final boolean cameraPermission = hasCameraPermission();
        final boolean microphonePermission = hasMicrophonePermission();
        final boolean storagePermission = hasStoragePermission();
        // When all three are granted nothing here changes, so an overlay already on screen stays
        // until a resume hides it.
        if (!cameraPermission || !microphonePermission || !storagePermission) {
            ClickLogBuilder.create().setAction(6).setEvent(948).log();
            if (this.permissionView == null) {
                // A ViewStub can be inflated only once, which is why the inflated view is cached
                // and reused on later refreshes.
                this.permissionView = this.permissionStub.inflate();
            }
            PermissionPresenter permissionPresenter = this;
            this.permissionView.setVisibility(View.VISIBLE);
            // Listeners are set again on every refresh; each call replaces the previous listener
            // rather than adding another.
            this.permissionView.setOnTouchListener((v, event) -> consumeTouch(v, event));
            final ImageView closeView = (ImageView) this.permissionView.findViewById(R.id.close_view);
            ActionBarHelper.applyIcon(2, closeView, R.drawable.ic_titlebar_close_shadow);
            closeView.setOnClickListener((v) -> permissionPresenter.onCloseClick(v));
            final TextView cameraText = (TextView) this.permissionView.findViewById(R.id.permission_camera_view);
            final TextView microphoneText = (TextView) this.permissionView.findViewById(R.id.permission_microphone_view);
            final TextView storageText = (TextView) this.permissionView.findViewById(R.id.permission_storage_view);
            final TextView requestText = (TextView) this.permissionView.findViewById(R.id.request_permission_view);
            cameraText.setText("· " + ResourceUtils.getString(R.string.camera));
            microphoneText.setText("· " + ResourceUtils.getString(R.string.microphone));
            storageText.setText("· " + ResourceUtils.getString(R.string.mobile_storage));
            // Granted permissions are shown in full white and missing ones in 50% alpha white.
            if (cameraPermission) {
                cameraText.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
            } else {
                cameraText.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_50));
            }
            if (microphonePermission) {
                microphoneText.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
            } else {
                microphoneText.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_50));
            }
            if (storagePermission) {
                storageText.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
            } else {
                storageText.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_50));
            }
            requestText.setBackground(DesignDrawables.createRoundRect(R.color.color_ffffff, 4));
            // The overlay background is translucent only when the camera is granted and opaque
            // when it is not.
            if (cameraPermission) {
                this.permissionView.setBackgroundColor(ResourceUtils.getColor(R.color.color_000000_alpha_50));
            } else {
                this.permissionView.setBackgroundColor(ResourceUtils.getColor(R.color.color_121212));
            }
            requestText.setOnClickListener((v) -> permissionPresenter.onRequestClick(v));
        }
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        this.permissionStub = (ViewStub) findViewById(R.id.permission_stub);
    }

    private void onCloseClick(View v) {
        this.activity.finish();
    }

    private void onRequestClick(View v) {
        requestPermissions();
    }

    private void requestPermissions() {
        // Storage is requested as both write and read, matching hasStoragePermission, which needs
        // both.
        PermissionRequester.request(this.activity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionRequester.Callback() {
            @Override
            public final void onResult(String permission, boolean isChecked, boolean doNotAskChecked, boolean allResultChecked) {
                // logPermissionDenied checks the grant at callback time, so it logs only a
                // permission that is still missing.
                PermissionPresenter.this.logPermissionDenied(permission);
                // Camera and microphone results toast only when isChecked, with the message chosen
                // by doNotAskChecked; for write storage, event 947 is logged only before the first
                // request is done, and read storage gets no handling here.
                if (permission.equals("android.permission.CAMERA")) {
                    if (isChecked) {
                        if (!doNotAskChecked) {
                            ToastUtil.normal(R.string.first_deny_record_camera_toast);
                        } else {
                            ToastUtil.normal(R.string.not_ask_deny_record_camera_toast);
                        }
                    }
                } else if (!permission.equals("android.permission.RECORD_AUDIO")) {
                    if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE") && !PermissionUtil.isFirstRequestDone()) {
                        ClickLogBuilder.createWithPage().setType(1).setEvent(947).log();
                    }
                } else if (isChecked) {
                    if (!doNotAskChecked) {
                        ToastUtil.normal(R.string.first_deny_record_audio_toast);
                    } else {
                        ToastUtil.normal(R.string.not_ask_deny_record_audio_toast);
                    }
                }
                // The rationale dialog follows the per-permission handling whenever
                // allResultChecked is true.
                if (allResultChecked) {
                    PermissionRequester.showRationaleDialog(PermissionPresenter.this.activity, R.string.record_permission_title, R.string.record_permission_desc);
                }
            }

            @Override
            public final void onDenied(String permission, boolean deniedAll) {
                PermissionPresenter.this.logPermissionDenied(permission);
                // A denial rebuilds the overlay so the denied line turns dim; the rationale dialog
                // appears only when deniedAll is true.
                PermissionPresenter.this.refreshPermissionView();
                if (deniedAll) {
                    PermissionRequester.showRationaleDialog(PermissionPresenter.this.activity, R.string.record_permission_title, R.string.record_permission_desc);
                }
            }
        });
    }

    private void logPermissionDenied(String permission) {
        if (TextUtils.equals(permission, "android.permission.CAMERA")) {
            if (!hasCameraPermission()) {
                ClickLogBuilder.createWithPage().setType(1).setEvent(949).log();
            }
        } else if (TextUtils.equals(permission, "android.permission.RECORD_AUDIO")) {
            if (!hasMicrophonePermission()) {
                ClickLogBuilder.createWithPage().setType(1).setEvent(950).log();
            }
        } else if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE") && !hasStoragePermission()) {
            ClickLogBuilder.createWithPage().setType(1).setEvent(947).log();
        }
    }

    boolean hasMicrophonePermission() {
        return PermissionUtil.hasPermission(this.activity, "android.permission.RECORD_AUDIO");
    }

    boolean hasCameraPermission() {
        return PermissionUtil.hasPermission(this.activity, "android.permission.CAMERA");
    }

    boolean hasStoragePermission() {
        // Both write and read external storage must be granted for storage to count as available.
        return PermissionUtil.hasPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionUtil.hasPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    // Swallows all touches so the camera preview below the overlay gets none.
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }
}
