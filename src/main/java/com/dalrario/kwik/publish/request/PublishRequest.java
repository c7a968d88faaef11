package com.dalrario.kwik.publish.request;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.kwai.video.clipkit.d_2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * The render of an edited project to the file that is uploaded: the project and its clip filters,
 * the output path, the media type (3: a picture), how it is uploaded, and what the logs carry.
 */
public final class PublishRequest {
  public PassThroughParams passThroughParams;
  public String outputPath;
  public String sessionInfo;
  public String report;
  public EditorSdk2.VideoEditorProject project;
  public d_2 clipOutput;
  public int mediaType;
  public String experiment;
  public int trackCount;
  public int uploadType;
  public boolean enableSkipTranscode;

  public static final class Builder {
    private final PublishRequest request = new PublishRequest();

    public Builder setPassThroughParams(PassThroughParams passThroughParams) {
      request.passThroughParams = passThroughParams;
      return this;
    }

    public Builder setOutputPath(String outputPath) {
      request.outputPath = outputPath;
      return this;
    }

    public Builder setSessionInfo(String sessionInfo) {
      request.sessionInfo = sessionInfo;
      return this;
    }

    public Builder setReport(String report) {
      request.report = report;
      return this;
    }

    public Builder setProject(EditorSdk2.VideoEditorProject project) {
      request.project = project;
      return this;
    }

    public Builder setClipOutput(d_2 clipOutput) {
      request.clipOutput = clipOutput;
      return this;
    }

    public Builder setMediaType(int mediaType) {
      request.mediaType = mediaType;
      return this;
    }

    public Builder setExperiment(String experiment) {
      request.experiment = experiment;
      return this;
    }

    public Builder setTrackCount(int trackCount) {
      request.trackCount = trackCount;
      return this;
    }

    public Builder setUploadType(int uploadType) {
      request.uploadType = uploadType;
      return this;
    }

    public PublishRequest build() {
      return request;
    }
  }
}
