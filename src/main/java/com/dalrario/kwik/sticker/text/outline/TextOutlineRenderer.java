package com.dalrario.kwik.sticker.text.outline;

import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;

import java.util.ArrayList;
import java.util.List;

/** The background of a text sticker: a rounded box behind each line's text, padded by outlineWidth. */
public final class TextOutlineRenderer {
  public List<Path> buildBackgroundPaths(Layout layout, int radius, int outlineWidth) {
    List<Path> paths = new ArrayList<>();
    float padding = outlineWidth / 2.0f;
    for (int line = 0; line < layout.getLineCount(); line++) {
      float left = layout.getLineLeft(line);
      float right = layout.getLineRight(line);
      if (right <= left) {
        continue;
      }
      RectF box = new RectF(left - padding, layout.getLineTop(line) - padding,
          right + padding, layout.getLineBottom(line) + padding);
      Path path = new Path();
      path.addRoundRect(box, radius, radius, Path.Direction.CW);
      paths.add(path);
    }
    return paths;
  }
}
