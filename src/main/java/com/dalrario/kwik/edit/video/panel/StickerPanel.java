/*
 * Keeps the sticker overlay aligned with the edited video. On bind it sizes the view to the
 * project, installs a SubtitleEffectManager for text stickers, loads the project's stickers and
 * follows player time. Bus events drive later updates: StickerRefreshEvent pushes a new clip
 * result to the text effect, ProgressEvent sets visibility, PreviewRangeEvent animates the view,
 * and ClearEvent resizes, rescales stickers and re-applies the last range. focusEvent holds the
 * last PreviewRangeEvent so a ClearEvent can re-apply it after a layout change.
 */
package com.dalrario.kwik.edit.video.panel;

import android.util.Pair;
import android.view.ViewGroup;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.ClearEvent;
import com.dalrario.kwik.edit.video.event.PreviewRangeEvent;
import com.dalrario.kwik.edit.video.event.ProgressEvent;
import com.dalrario.kwik.edit.video.event.StickerRefreshEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.util.ProjectSizeUtils;
import com.dalrario.kwik.edit.video.project2.ViewTransformAnimator;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.media.edit.SubtitleEffectManager;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.PreviewPlayer;

public final class StickerPanel extends BaseEditPresenter {
    StickerView stickerView;
    PreviewRangeEvent focusEvent;

    @Override
    protected void onCreate() {
        super.onCreate();

        stickerView = (StickerView) findViewById(R.id.sticker_view);
    }

    @Override
    protected void onBind(EditProject project, PresenterContext context) {
        super.onBind(project, context);

        // The view is disabled here, so stickers are shown but not edited through this panel.
        stickerView.setEnabled(false);

        eventBus.register(new EventListener<StickerRefreshEvent>() {
            @Override
            public void onEvent(StickerRefreshEvent event) {
                SubtitleEffectManager textEffectFilter = stickerView.getTextEffectFilter();
                if (textEffectFilter != null) {
                    textEffectFilter.setClipResult(getProject().videoClipResult);
                }
            }
        });

        eventBus.register(new EventListener<ProgressEvent>() {
            @Override
            public void onEvent(ProgressEvent event) {
                // event.progress is passed straight to setVisibility; TrimPanel posts View.VISIBLE
                // and View.INVISIBLE through this event.
                stickerView.setVisibility(event.progress);
            }
        });

        eventBus.register(new EventListener<PreviewRangeEvent>() {
            @Override
            public void onEvent(PreviewRangeEvent event) {
                applyFocusEvent(event);
            }
        });

        eventBus.register(new EventListener<ClearEvent>() {
            @Override
            public void onEvent(ClearEvent event) {
                updateSize();
                rescaleStickers();
                if (focusEvent != null) {
                    // A new event built from the stored one with 0 is applied, so the transform
                    // follows the resized view.
                    applyFocusEvent(new PreviewRangeEvent(focusEvent, 0));
                }
            }
        });

        updateSize();

        // Built with the cropped width and registered with the editor so text stickers render
        // through the editor as well.
        SubtitleEffectManager effectManager = new SubtitleEffectManager(project.croppedProjectWidth);
        stickerView.setTextEffectFilter(effectManager);
        effectManager.setClipResult(project.videoClipResult);
        context.editor.setSubtitleEffect(effectManager);

        if (!CollectionUtils.isEmpty(getProject().stickers)) {
            for (StickerDrawable sticker : getProject().stickers) {
                stickerView.addSticker(sticker);
            }
        }

        // From here the project refers to the list the view returns, so stickers added later are
        // seen by the project.
        getProject().stickers = stickerView.getStickers();

        updateCurrentTime(mediaEditor.getPlayer().getCurrentTime());
        mediaEditor.addPlayerListener(timeListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (mediaEditor != null) {
            mediaEditor.removePlayerListener(timeListener);
        }
    }

    void applyFocusEvent(PreviewRangeEvent event) {
        focusEvent = event;
        ViewTransformAnimator.animateViewTransform(stickerView, event);
    }

    void updateSize() {
        Pair<Integer, Integer> size = ProjectSizeUtils.getProjectSize(getProject().videoEditorProject);
        ViewGroup.LayoutParams lp = stickerView.getLayoutParams();
        lp.width = size.first;
        lp.height = size.second;
        stickerView.setLayoutParams(lp);
    }

    void updateCurrentTime(double displayTime) {
        // Player time is on the trimmed timeline; converting through the clip result keeps sticker
        // timing tied to the source after a trim.
        double currentTime = ClipTimeUtils.toSourceTime(displayTime, getProject().videoClipResult);
        stickerView.setCurrentTime(currentTime);
    }

    void rescaleStickers() {
        Pair<Integer, Integer> size = ProjectSizeUtils.getProjectSize(getProject().videoEditorProject);
        for (StickerDrawable sticker : stickerView.getStickers()) {
            scaleSticker(sticker, size.first, size.second);
        }
    }

    /**
     * widthRatio and heightRatio compare the new project size with the sticker's bounds. Example:
     * bounds 1080x1920 and size 540x960 give both ratios 0.5, so scale doubles and Y is multiplied
     * by 1.
     */
    private void scaleSticker(StickerDrawable sticker, int width, int height) {
        float widthRatio = (float) width / sticker.getBounds().width();
        float heightRatio = (float) height / sticker.getBounds().height();
        sticker.setScale(sticker.getScale() / widthRatio);
        sticker.setX(sticker.getX());
        sticker.setY(sticker.getY() * heightRatio / widthRatio);
    }

    private MediaEditor.PlayerListener timeListener = new MediaEditor.PlayerListener() {
        @Override
        public void onTimeUpdate(PreviewPlayer player, double currentTime) {
            super.onTimeUpdate(player, currentTime);
            updateCurrentTime(currentTime);
        }
    };
}
