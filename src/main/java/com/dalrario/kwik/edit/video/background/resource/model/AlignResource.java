/*
 * Describes one align choice as a code plus display string and icon resources; identity rests on
 * the align code alone, since equals and hashCode both use only align.
 */
package com.dalrario.kwik.edit.video.background.resource.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.util.HashBuilder;

public final class AlignResource implements Cloneable {

  @SerializedName("align")
  public final int align;

  @SerializedName("nameRes")
  public final transient int nameRes;

  @SerializedName("iconRes")
  public final transient int iconRes;


  @Override
  public Object clone() {
    return copy();
  }

  public AlignResource(int align, int nameRes, int iconRes) {
    this.align = align;
    this.nameRes = nameRes;
    this.iconRes = iconRes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AlignResource)) {
      return false;
    }

    final AlignResource other = (AlignResource) o;
    // Resource ids are ignored, so the horizontal entry (2, fit, centered icon) equals the
    // vertical entry (2, fit, vertically centered icon).
    return other.align == align;
  }

  @Override
  public int hashCode() {
    return HashBuilder.create()
        .append(align)
        .build();
  }

  public AlignResource copy() {
    try {
      return (AlignResource) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }
}
