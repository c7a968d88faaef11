// Stand-in for FaceMagic's blend modes (maker's SDK, not served by any registry), by their index in
// a template's config, each with the GPU library's blend it renders with.
package com.kwai.FaceMagic.nativePort;

import org.wysaid.nativePort.CGENativeLibrary;

public enum FMAEBlendMode {
  Normal(CGENativeLibrary.BlendFilterType.BLEND_NORMAL),
  Add(CGENativeLibrary.BlendFilterType.BLEND_ADD),
  Multiply(CGENativeLibrary.BlendFilterType.BLEND_MULTIPLY),
  Screen(CGENativeLibrary.BlendFilterType.BLEND_SCREEN);

  private final CGENativeLibrary.BlendFilterType cgeBlendMode;

  FMAEBlendMode(CGENativeLibrary.BlendFilterType cgeBlendMode) {
    this.cgeBlendMode = cgeBlendMode;
  }

  public CGENativeLibrary.BlendFilterType toCGEBlendMode() {
    return cgeBlendMode;
  }
}
