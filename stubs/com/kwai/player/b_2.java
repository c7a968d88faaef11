// Stand-in for the maker's player SDK listener called when an asynchronous release has finished
// (kept under the obfuscated name its callers use), not served by any registry.
package com.kwai.player;

import com.kwai.player.qos.KwaiPlayerResultQos;

public interface b_2 {
  /** The player has been released; qos sums up its session. */
  void a(KwaiPlayerResultQos qos);
}
