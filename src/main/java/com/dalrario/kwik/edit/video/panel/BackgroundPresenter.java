package com.dalrario.kwik.edit.video.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.background.BackgroundManager;
import com.dalrario.kwik.edit.video.background.core.context.BackgroundContext;
import com.dalrario.kwik.edit.video.background.resource.BackgroundResources;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.widget.RatioSelectorView;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.ClearEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.util.ViewUtils;

/**
 * The background tool: its panel offers the frame's ratios (none: the video's own) and what fills
 * the padding (the blurred frame first, then colours); each choice changes the project at once,
 * done closes the panel. The sticker layer is resized to the new frame.
 */
public final class BackgroundPresenter extends BaseEditPresenter {
  private final BackgroundContext backgroundContext = new BackgroundContext();
  private View panel;
  private RatioSelectorView ratioView;
  private LinearLayout colorsView;

  @Override
  protected void onCreate() {
    super.onCreate();
    panel = getView().getRootView().findViewById(R.id.background_panel);
    ratioView = panel.findViewById(R.id.background_ratio_view);
    colorsView = panel.findViewById(R.id.background_colors);
  }

  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);
    backgroundContext.activity = context.activity;
    backgroundContext.mediaEditor = context.editor;
    backgroundContext.presenters = context.eventBus;
    backgroundContext.backgroundManager = new BackgroundManager(project, context.editor);
    backgroundContext.backgroundListener = background -> eventBus.post(new ClearEvent());
    backgroundContext.backgroundManager.setListener(backgroundContext.backgroundListener);

    ratioView.setRatios(BackgroundResources.DEFAULT_RATIO, BackgroundResources.RATIOS);
    ratioView.setSelectedRatio(project.backgroundProject == null ? null : project.backgroundProject.ratio);
    ratioView.setOnRatioChangedListener(ratio -> backgroundContext.backgroundManager.setRatio(ratio));
    colorsView.removeAllViews();
    for (VideoBackgroundColorResource color : BackgroundResources.COLORS) {
      View swatch = LayoutInflater.from(getContext()).inflate(R.layout.background_color_item, colorsView, false);
      // The blurred frame and the picture show as grey; a colour as itself.
      swatch.setBackgroundColor(color.type == 3 ? color.color : 0xFF888888);
      swatch.setOnClickListener(v -> backgroundContext.backgroundManager.setColor(color));
      colorsView.addView(swatch);
    }
    getView().setOnClickListener(v -> showPanel());
    ViewUtils.applyTouchFeedback(getView());
    panel.findViewById(R.id.background_done).setOnClickListener(v -> hidePanel());
  }

  private void showPanel() {
    EditLogger.logClickChangeBackground();
    panel.setVisibility(View.VISIBLE);
  }

  private void hidePanel() {
    panel.setVisibility(View.GONE);
    EditLogger.logBackgroundConfirm(getProject().backgroundProject);
  }
}
