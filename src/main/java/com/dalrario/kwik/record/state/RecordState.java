package com.dalrario.kwik.record.state;

import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.record.model.RecordSegment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One recording: its clips, the music recorded to, and what goes on to the editor with it. */
public class RecordState {
  public final RecordSession session = new RecordSession();
  /** Each clip's features (its filters), by clip. */
  public final List<RecordSegment> segments = new ArrayList<>();
  /** How it was recorded (camera, beauty, encoder), handed to the editor as JSON. */
  public final Map<String, Object> recordInfo = new LinkedHashMap<>();
  public MusicInfo musicInfo;
  /** Never null. */
  public PassThroughParams passThroughParams;

  public RecordState(MusicInfo musicInfo, PassThroughParams passThroughParams) {
    this.musicInfo = musicInfo;
    this.passThroughParams = passThroughParams != null ? passThroughParams : new PassThroughParams();
  }
}
