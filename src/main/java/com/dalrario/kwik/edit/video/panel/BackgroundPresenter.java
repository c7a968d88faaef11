package com.dalrario.kwik.edit.video.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.background.BackgroundManager;
import com.dalrario.kwik.edit.video.background.core.context.BackgroundContext;
import com.dalrario.kwik.edit.video.background.resource.BackgroundResources;
import com.dalrario.kwik.edit.video.background.resource.model.AlignResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.widget.RatioSelectorView;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.ClearEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.util.ViewUtils;

/**
 * The background tool: its panel offers the frame's ratios (none: the video's own), where the video
 * sits in a frame of another ratio (its aligns) and what fills the padding (the blurred frame first,
 * then colours); each choice changes the project at once,
 * done closes the panel. The sticker layer is resized to the new frame.
 */
public final class BackgroundPresenter extends BaseEditPresenter {
  private final BackgroundContext backgroundContext = new BackgroundContext();
  private View panel;
  private RatioSelectorView ratioView;
  private LinearLayout colorsView;
  private LinearLayout alignsView;

  @Override
  protected void onCreate() {
    super.onCreate();
    panel = getView().getRootView().findViewById(R.id.background_panel);
    ratioView = panel.findViewById(R.id.background_ratio_view);
    colorsView = panel.findViewById(R.id.background_colors);
    alignsView = panel.findViewById(R.id.background_aligns);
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
    ratioView.setOnRatioChangedListener(ratio -> {
      backgroundContext.backgroundManager.setRatio(ratio);
      showAligns();
    });
    showAligns();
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

  /** The aligns of the frame the ratio makes; none without a ratio. */
  private void showAligns() {
    alignsView.removeAllViews();
    if (getProject().backgroundProject == null || getProject().backgroundProject.ratio == null) {
      return;
    }
    for (AlignResource align : backgroundContext.backgroundManager.getAligns()) {
      TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.background_align_item, alignsView, false);
      item.setText(align.nameRes);
      item.setCompoundDrawablesWithIntrinsicBounds(0, align.iconRes, 0, 0);
      item.setSelected(align.equals(getProject().backgroundProject.align));
      item.setOnClickListener(v -> {
        backgroundContext.backgroundManager.setAlign(align);
        showAligns();
      });
      alignsView.addView(item);
    }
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
