/*
 * Encoder settings with 540x960 output, the x264 "veryfast" preset and a fixed x264 option string.
 * Both copy and clone return the result of EncodeConfig.copy, cast to this type.
 */
package com.dalrario.kwik.model;

public class MoveEncodeConfig extends EncodeConfig {

  public MoveEncodeConfig() {
    mWidth = 540;
    mHeight = 960;

    mX264Preset = "veryfast";
    mX264Params = "crf=19:rc-lookahead=10:trellis=0:ref=1:subme=2:weightp=1:mixed-refs=0:keyint=90:vbv_maxrate=2000:vbv_bufsize=4000";
  }

  public MoveEncodeConfig copyAsMoveConfig() {
    return (MoveEncodeConfig) super.copy();
  }

  @Override
  public EncodeConfig copy() {
    return copyAsMoveConfig();
  }

  @Override
  public Object clone() {
    return copyAsMoveConfig();
  }
}
