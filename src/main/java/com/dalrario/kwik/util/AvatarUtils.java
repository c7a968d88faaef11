package com.dalrario.kwik.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.image.KwaiImageView;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Avatar helpers.
 */
public final class AvatarUtils {
  private AvatarUtils() {
  }

  /**
   * Draws the frame image at frameUrl over the avatar (as the view's overlay); no frame clears the
   * frame a recycled view may still show.
   */
  public static void bindAvatarFrame(final KwaiImageView avatarView, final String frameUrl) {
    avatarView.getHierarchy().setOverlayImage(null);
    avatarView.setContentDescription(frameUrl);
    if (TextUtils.isEmpty(frameUrl)) {
      return;
    }
    Fresco.getImagePipeline()
        .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(frameUrl)), avatarView)
        .subscribe(new BaseBitmapDataSubscriber() {
          @Override
          protected void onNewResultImpl(Bitmap bitmap) {
            // The view may have been bound to another user meanwhile.
            if (bitmap != null && TextUtils.equals(frameUrl, avatarView.getContentDescription())) {
              avatarView.getHierarchy().setOverlayImage(
                  new BitmapDrawable(avatarView.getResources(), bitmap.copy(bitmap.getConfig(), false)));
            }
          }

          @Override
          protected void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
          }
        }, UiThreadImmediateExecutorService.getInstance());
  }

  /** A verified user's avatar carries the verified mark at its bottom right; others none. */
  public static void setVerified(KwaiImageView avatarView, boolean verified) {
    avatarView.getHierarchy().setOverlayImage(verified
        ? avatarView.getResources().getDrawable(com.dalrario.kwik.R.drawable.ic_verified, null) : null);
  }
}
