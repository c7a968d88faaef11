// Stand-in for the editor SDK's encoded segment (not served by any registry): a byte range of the
// file being encoded, which the uploader can send while the encode goes on.
package com.kwai.video.editorsdk2;

public class EncodedSegmentInfo {
  private final boolean videoSegment;
  private final double segmentDuration;
  private final long startByte;
  private final long byteLength;
  private final byte[] metadataBytes;
  private final long crc32;

  public EncodedSegmentInfo(boolean videoSegment, double segmentDuration, long startByte,
      long byteLength, byte[] metadataBytes, long crc32) {
    this.videoSegment = videoSegment;
    this.segmentDuration = segmentDuration;
    this.startByte = startByte;
    this.byteLength = byteLength;
    this.metadataBytes = metadataBytes;
    this.crc32 = crc32;
  }

  public boolean isVideoSegment() {
    return videoSegment;
  }

  /** The segment's duration in seconds. */
  public double getSegmentDuration() {
    return segmentDuration;
  }

  public long getStartByte() {
    return startByte;
  }

  public long getByteLength() {
    return byteLength;
  }

  public byte[] getMetadataBytes() {
    return metadataBytes;
  }

  public long getCrc32() {
    return crc32;
  }
}
