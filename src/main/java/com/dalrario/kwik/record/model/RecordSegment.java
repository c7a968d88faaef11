package com.dalrario.kwik.record.model;

import com.dalrario.kwik.filter.model.Filter;

import java.util.ArrayList;
import java.util.List;

/** One recorded clip's place and the filters it was recorded with. */
public class RecordSegment {
  public final int index;
  public final List<Filter> filters = new ArrayList<>();

  public RecordSegment(int index) {
    this.index = index;
  }
}
