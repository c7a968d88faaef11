// Stand-in for the editor SDK's preview surface (a renderer; maker's SDK, not served by any
// registry): a TextureView that holds the player it shows; it draws nothing. The player plays while
// the view is resumed and stops when it is paused.
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class PreviewTextureView extends TextureView {
  private PreviewPlayer player;

  public PreviewTextureView(Context context) {
    super(context);
  }

  public PreviewTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPreviewPlayer(PreviewPlayer player) {
    this.player = player;
  }

  public PreviewPlayer getPlayer() {
    return player;
  }

  public void onResume() {
    if (player != null) {
      player.play();
    }
  }

  public void onPause() {
    if (player != null) {
      player.pause();
    }
  }
}
