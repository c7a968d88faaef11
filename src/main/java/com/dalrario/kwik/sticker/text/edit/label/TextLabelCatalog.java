/*
 * Defines a fixed list of twelve text label styles, indexed by position, and turns a label into
 * the Drawable used to draw it. Entry 0 is a disable icon and entries 1 and 2 are image labels.
 * Entries 3 to 11 are color fills, whose colors are read from resources when the list is built.
 */
package com.dalrario.kwik.sticker.text.edit.label;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class TextLabelCatalog {

  /**
   * Built in the instance initializer of an anonymous ArrayList subclass when the class is first
   * used; each entry's id equals its position.
   */
  public static final List<TextLabel> labels = new ArrayList<TextLabel>() {
    {
      add(new TextLabel(0, R.drawable.ic_universal_disable, R.drawable.ic_universal_disable));

      add(new TextLabel(1, R.drawable.ic_text_label_quotation_marks, R.drawable.ic_text_label_quotation_marks));
      add(new TextLabel(2, R.drawable.ic_text_label_white_hollow, R.drawable.ic_text_label_white_hollow));

      int[] red = new int[]{ResourceUtils.getColor(R.color.color_d9224f)};
      add(new TextLabel(3, R.drawable.ic_text_label_red, GradientDrawable.RECTANGLE, red));

      // Four colors, so getLabelDrawable draws a left-to-right gradient; entries with one color
      // get a solid fill.
      int[] rainbow = new int[]{ResourceUtils.getColor(R.color.color_2268ed), ResourceUtils.getColor(R.color.color_4fca5b),
          ResourceUtils.getColor(R.color.color_f8c636), ResourceUtils.getColor(R.color.color_e63a4e)};
      add(new TextLabel(4, R.drawable.ic_text_label_rainbow, GradientDrawable.RECTANGLE, rainbow));

      int[] white = new int[]{ResourceUtils.getColor(R.color.color_ffffff)};
      add(new TextLabel(5, R.drawable.ic_text_label_white, GradientDrawable.RECTANGLE, white));

      int[] black = new int[]{ResourceUtils.getColor(R.color.color_000000)};
      add(new TextLabel(6, R.drawable.ic_text_label_black, GradientDrawable.RECTANGLE, black));

      int[] transparentBlack = new int[]{ResourceUtils.getColor(R.color.color_000000_alpha_50)};
      add(new TextLabel(7, R.drawable.ic_text_label_black54, GradientDrawable.RECTANGLE, transparentBlack));

      int[] orange = new int[]{ResourceUtils.getColor(R.color.color_ff9900), ResourceUtils.getColor(R.color.color_ff6600)};
      add(new TextLabel(8, R.drawable.ic_text_label_orange, GradientDrawable.RECTANGLE, orange));

      int[] yellow = new int[]{ResourceUtils.getColor(R.color.color_f9d50e)};
      add(new TextLabel(9, R.drawable.ic_text_label_yellow, GradientDrawable.RECTANGLE, yellow));

      int[] pink = new int[]{ResourceUtils.getColor(R.color.color_fd2170), ResourceUtils.getColor(R.color.color_ff21ff)};
      add(new TextLabel(10, R.drawable.ic_text_label_pink, GradientDrawable.RECTANGLE, pink));

      int[] whitePink = new int[]{ResourceUtils.getColor(R.color.color_d9224f)};
      add(new TextLabel(11, R.drawable.ic_text_label_white_pink, GradientDrawable.RECTANGLE, whitePink));
    }
  };

  public static Drawable getThumbDrawable(int position){
    // position indexes the list directly, so it must be in 0 to 11, or get throws
    // IndexOutOfBoundsException.
    return ResourceUtils.getDrawable(labels.get(position).thumbResourceId);
  }

  public static Drawable getLabelDrawable(TextLabel label) {
    switch (label.type) {
      case TextLabel.TYPE_IMAGE: {
        return ResourceUtils.getDrawable(label.resourceId);
      }
      case TextLabel.TYPE_COLOR: {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(label.shape);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // With two or more colors the fill blends them from left to right; the orange entry, for
        // example, runs from its first color to its second. With one color the fill is solid, and
        // an empty array throws ArrayIndexOutOfBoundsException.
        if (label.colors.length > 1) {
          gradientDrawable.setColors(label.colors);
        } else {
          gradientDrawable.setColor(label.colors[0]);
        }
        return gradientDrawable;
      }
      default:
        // Types other than image and color yield null, so callers must handle a missing drawable.
        return null;
    }
  }
}
