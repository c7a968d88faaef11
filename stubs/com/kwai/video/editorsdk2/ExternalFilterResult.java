// Stand-in for the editor SDK's external filter messages (maker's SDK, not served by any registry).
package com.kwai.video.editorsdk2;

public class ExternalFilterResult {
}
