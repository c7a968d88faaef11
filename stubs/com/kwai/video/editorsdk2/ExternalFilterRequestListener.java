// Stand-in for the editor SDK's external filter hook (not served by any registry): an app's own
// filter that the renderer asks to draw over each frame of a preview or an export. The stand-in
// renders no frames, so it asks for none.
package com.kwai.video.editorsdk2;

public interface ExternalFilterRequestListener {
}
