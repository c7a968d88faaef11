// Stand-in for a download task of the maker's Hodor download SDK, not served by any registry.
package com.kwai.hodor;

import com.kwai.cache.AcCallBackInfo;

public interface IHodorTask {
  /**
   * Downloads; blocks until done, failed or cancelled.
   */
  AcCallBackInfo run();

  void cancel();
}
