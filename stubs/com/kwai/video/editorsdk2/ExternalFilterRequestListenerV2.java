// Stand-in for the editor SDK's external filter (maker's SDK, not served by any registry): the app's
// filter hears init and release, and is asked for frames; by default a frame passes through.
package com.kwai.video.editorsdk2;

public abstract class ExternalFilterRequestListenerV2 {
  public void init(ExternalFilterInitParams params) {
  }

  public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request) {
    return new ExternalFilterResult();
  }

  public ExternalFilterResult filterProcessedFrame(ExternalFilterRequest request) {
    return new ExternalFilterResult();
  }

  public void releaseFilter(ExternalFilterReleaseParams params) {
  }
}
