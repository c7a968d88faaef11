package com.dalrario.kwik.record.state;

import com.dalrario.kwik.camerasdk.model.RecordClip;
import com.dalrario.kwik.camerasdk.recorder.SegmentInfo;

import java.util.ArrayList;
import java.util.List;

/** The clips recorded so far, in order, with their stats. */
public class RecordSession {
  /** The longest a recording is, in milliseconds, as long as the music recorded to. */
  public static final int MAX_DURATION = 17000;

  private final List<RecordClip> clips = new ArrayList<>();
  private final List<SegmentInfo> segmentInfos = new ArrayList<>();

  public void add(RecordClip clip, SegmentInfo info) {
    clips.add(clip);
    segmentInfos.add(info);
  }

  public List<RecordClip> getClips() {
    return clips;
  }

  public List<SegmentInfo> getSegmentInfos() {
    return segmentInfos;
  }

  public boolean hasRecordedClips() {
    return !clips.isEmpty();
  }

  public String[] getVideoPaths() {
    String[] paths = new String[clips.size()];
    for (int i = 0; i < paths.length; i++) {
      paths[i] = clips.get(i).filePath;
    }
    return paths;
  }

  /** The clips' length together, in milliseconds. */
  public long getDuration() {
    long duration = 0;
    for (RecordClip clip : clips) {
      duration += clip.duration;
    }
    return duration;
  }
}
