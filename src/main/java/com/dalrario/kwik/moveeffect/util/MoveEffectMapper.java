package com.dalrario.kwik.moveeffect.util;

import com.dalrario.kwik.model.MoveEffectPoint;

import org.wysaid.nativePort.CGEMoveEffectWrapper;

import java.util.ArrayList;
import java.util.List;

/** The move effect's points as the renderer's effect takes them. */
public final class MoveEffectMapper {
  private MoveEffectMapper() {
  }

  public static List<CGEMoveEffectWrapper.Point> map(List<MoveEffectPoint> points) {
    List<CGEMoveEffectWrapper.Point> mapped = new ArrayList<>();
    for (MoveEffectPoint point : points) {
      mapped.add(new CGEMoveEffectWrapper.Point(point.fromX, point.fromY, point.toX, point.toY));
    }
    return mapped;
  }
}
