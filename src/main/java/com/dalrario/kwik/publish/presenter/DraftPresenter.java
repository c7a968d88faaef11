/*
 * Provides the publish screen's save-draft button. A click logs the action, makes sure the user is
 * logged in unless AppConfig.SKIP_LOGIN is set, and asks for storage permission. Once permission
 * is granted, saveDraft starts. saveDraft gives the model a draft id if it has none. It then
 * writes the cover frame and the params off the main thread, posts a created or updated event with
 * a toast, and finishes the activity with the draft id as its result. If saving a new draft fails,
 * the id is cleared again, so the next attempt creates a fresh draft.
 */
package com.dalrario.kwik.publish.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.design.toast.CustomToast;
import com.dalrario.kwik.draft.event.DraftCreatedEvent;
import com.dalrario.kwik.draft.event.DraftUpdatedEvent;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishStats;
import com.dalrario.kwik.publish.draft.PublishDraftHelper;
import com.dalrario.kwik.publish.presenter.event.EventConstants;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.kwik.util.PermissionUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.view.ClickBinder;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public final class DraftPresenter extends BasePublishPresenter {
    ViewGroup draftLayout;
    ImageView draftIcon;

    @Override
    protected void onCreate() {
        super.onCreate();
        draftLayout = (ViewGroup) findViewById(R.id.draft_layout);
        draftIcon = (ImageView) findViewById(R.id.draft_icon);
    }

    @Override
    protected void onBind(PublishParams params, PublishState args) {
        super.onBind(params, args);
        // Once bound, the draft button is always shown, with a stroked background and a tinted
        // icon.
        draftLayout.setVisibility(View.VISIBLE);
        draftLayout.setBackground(DesignDrawables.createStroke(R.color.color_000000_alpha_12,
                R.color.color_fafafa, DimenUtils.dpToPx(1.0F), DimenUtils.dpToPx(4.0F)));
        draftIcon.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_download_storage, R.color.color_000000_alpha_54));
        // This only attaches the click handler through ClickBinder; nothing is saved at bind time.
        onDraftClick();
    }

    void onDraftClick() {
        ClickBinder.bind(draftLayout, this::handleDraftClick);
    }

    private void handleDraftClick(Object o) {
        PublishStats.logSaveDraftClick();
        if (Me.getInstance().isLoggedIn() || AppConfig.SKIP_LOGIN) {
            requestStoragePermission();
        } else {
            // The callback checks the login state again, because the login screen can return
            // without a login; only a logged-in result goes on to the permission request.
            ModuleManager.get(LoginModuleBridge.class).login(activity, 40, ResourceUtils.getString(R.string.post_to_login), new ActivityCallback() {
                @Override
                public void onResult(Intent data) {
                    if (Me.getInstance().isLoggedIn()) {
                        requestStoragePermission();
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    void requestStoragePermission() {
        // Write and read storage are requested together, and a single Boolean result arrives on
        // the main thread.
        PermissionUtil.request((Activity) activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .subscribeOn(RxSchedulers.ASYNC)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(this::onPermissionResult);
    }

    private void onPermissionResult(Boolean granted) {
        // The permission dialog is asynchronous, so the presenter may already be unbound when the
        // result arrives; in that case, or on denial, nothing is saved and nothing retries.
        if (granted && isBound()) {
            saveDraft();
        }
    }

    @SuppressLint("CheckResult")
    void saveDraft() {
        // A null or empty draftId means a new draft; the flag is captured before an id is
        // assigned, and it later picks the event type and decides whether a failure rolls back.
        boolean isNewDraft = TextUtils.isEmpty(getModel().draftId);
        if (isNewDraft) {
            // The id is created synchronously on the calling thread, before any background work,
            // so the background steps and the error handler all see it.
            getModel().draftId = DraftManager.createDraft();
        }
        // Both doOnNext steps run on ASYNC, and events and toasts are posted only after the file
        // write succeeds; an IOException from saveCoverImage skips them and reaches the error
        // handler.
        io.reactivex.Observable.just(getModel())
                .doOnNext(this::saveCoverImage)
                .doOnNext(params -> onDraftSaved(isNewDraft, params))
                .compose(new RxLoadingTransformer<>())
                .subscribeOn(RxSchedulers.ASYNC)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(this::returnDraftResult, throwable -> {
                    // Undoes the id assigned above, so a retry is treated as new again; an
                    // existing draft keeps its id.
                    if (isNewDraft) {
                        getModel().draftId = null;
                    }
                    showSaveError(throwable);
                });
    }

    private void saveCoverImage(PublishParams params) throws IOException {
        // Uses the same progress-to-frame arithmetic as the cover view, but saves the unblurred
        // frame.
        Bitmap coverBitmap = coverHelper.getFrameBitmap(coverHelper.getFrameTime(Math.round(params.coverProgress * coverHelper.getFrameCount())), true);
        PublishDraftHelper.saveDraft(coverBitmap, params, params.draftId);
    }

    private void onDraftSaved(boolean isNewDraft, PublishParams params) {
        if (isNewDraft) {
            // The app-wide default EventBus receives created and updated events; the presenter's
            // own eventBus is posted to separately below.
            EventBus.getDefault().post(new DraftCreatedEvent(params.draftId));
            ToastUtil.normal(R.string.draft_saved_prompt_for_home_page,
                    (context, message, duration, style) -> {
                // New drafts get a long toast with an arrow icon; tapping it opens the draft list.
                CustomToast toast = CustomToast.make(context, message, Toast.LENGTH_LONG, style);
                toast.setIcon(R.drawable.ic_universal_arrow_right);
                toast.setOnClickListener(DraftPresenter::openDraftList);
                return toast;
            });
        } else {
            EventBus.getDefault().post(new DraftUpdatedEvent(params.draftId));
            ToastUtil.normal(R.string.draft_saved_prompt_for_draft_page);
        }
        // This event is posted for both new and updated drafts.
        eventBus.post(new EventConstants());
    }

    private static void openDraftList(View v) {
        // The current activity is looked up at tap time, because returnDraftResult has already
        // finished this presenter's activity.
        Activity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(ModuleManager.get(DraftModuleBridge.class).buildDraftIntent());
        }
        // The click listener is cleared after the first tap, so later taps do not open the list
        // again.
        v.setOnClickListener(null);
    }

    private void returnDraftResult(PublishParams params) {
        Intent intent = new Intent();
        // The caller receives RESULT_OK, the marker "draft" as the return result and the draft id
        // as the text extra.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, "draft");
        intent.putExtra(Intent.EXTRA_TEXT, params.draftId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // The transition is set right after finish so that it applies to this exit.
        activity.overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
    }

    /**
     * The throwable is logged, and a generic failure toast is shown.
     */
    private static void showSaveError(Throwable throwable) {
        Log.e("DraftPresenter", "Saving draft failed", throwable);
        ToastUtil.error(R.string.operation_failed);
    }
}
