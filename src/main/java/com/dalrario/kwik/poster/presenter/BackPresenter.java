/*
 * Handles leaving the poster editor from both the back button and the system back press. If the
 * layout reports changed content or the current music differs from the music passed in, a discard
 * dialog asks for confirmation first. Otherwise the activity finishes at once.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.DiscardDialog;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.util.ViewUtils;

import java.util.Objects;

public class BackPresenter extends BasePresenter<PosterModel, PresenterContext> {

    private ImageButton backButton;
    private PosterLayout posterLayout;

    @Override
    protected void onCreate() {
        super.onCreate();
        backButton = (ImageButton) findViewById(R.id.back);
        posterLayout = (PosterLayout) findViewById(R.id.poster_layout);
    }

    @Override
    protected void onBind(PosterModel model, PresenterContext context) {
        super.onBind(model, context);

        // The back-press listener is registered only on the first bind, so rebinding does not add
        // it again.
        if (!isBound()) {
            backButton.setImageResource(R.drawable.ic_titlebar_back);
            context.activity.addOnBackPressedListener(this::onBackPressed);
        }

        backButton.setOnClickListener(this::onBackClick);
        ViewUtils.applyTouchFeedback(backButton);
    }

    /**
     * Always returns true after starting the exit flow.
     */
    private boolean onBackPressed() {
        exitEditor();
        return true;
    }

    private void onBackClick(View view) {
        exitEditor();
    }

    void exitEditor() {
        BaseActivity activity = getCallerContext().activity;
        PosterModel model = getModel();
        // Either value is null when its holder is missing, and Objects.equals treats two nulls as
        // equal, so having no music before and none now counts as unchanged. passThroughParams
        // itself must be non-null.
        Music currentMusic = model.musicInfo != null ? model.musicInfo.music : null;
        Music originMusic = model.passThroughParams.musicParams != null ? model.passThroughParams.musicParams.music : null;
        if (posterLayout.isContentChanged() || !Objects.equals(originMusic, currentMusic)) {
            DiscardDialog.showDiscardDialog(activity, dialog -> BackPresenter.finishActivity(activity, dialog));
        } else {
            activity.finish();
        }
    }

    /**
     * Confirming the discard dialog finishes the activity; the dialog argument is not used.
     */
    private static void finishActivity(BaseActivity activity, ConfirmDialog dialog) {
        activity.finish();
    }
}
