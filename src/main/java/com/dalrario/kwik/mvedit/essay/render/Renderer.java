package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

import com.dalrario.kwik.mvedit.essay.EssayConfig.RenderParams;
import com.dalrario.kwik.mvedit.essay.EssayTextView;

/**
 * 文本渲染器接口.
 */

public interface Renderer {
  /**
   * 绘制.
   *
   * @param canvas 画布.
   */
  void draw(Canvas canvas);

  /**
   * 进度.
   *
   * @param progress 进度.
   */
  void setProgress(float progress);

  /**
   * 尺寸
   *
   * @param width 宽度.
   * @param height 高度.
   */
  void setSize(int width, int height);

  /**
   * 应用渲染参数.
   *
   * @param params 渲染参数.
   */
  void setRenderParams(RenderParams params);

  /**
   * 绑定view.
   *
   * @param view 文本view.
   */
  void bindView(EssayTextView view);
}
