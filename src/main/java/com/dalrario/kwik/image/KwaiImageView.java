package com.dalrario.kwik.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.Postprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's image view: a Fresco drawee that binds an image by url or uri, and a user's avatar.
 * Fresco must be set up first (FrescoInitializer.init).
 */
public class KwaiImageView extends SimpleDraweeView {

  public KwaiImageView(Context context) {
    super(context);
  }

  public KwaiImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KwaiImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** Shows the image at the uri; null clears the view. */
  public void bindUri(Uri uri) {
    setImageURI(uri);
  }

  /** Shows the image at the url; null or empty clears the view. */
  public void bindUrl(String url) {
    bindUri(TextUtils.isEmpty(url) ? null : Uri.parse(url));
  }

  public void bindImage(String url) {
    bindUrl(url);
  }

  /** Shows the image at the uri decoded at width x height px; the listener (may be null) hears of the load. */
  public void loadImage(Uri uri, int width, int height, ControllerListener<ImageInfo> listener) {
    setController(Fresco.newDraweeControllerBuilder()
        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(new ResizeOptions(width, height)).build())
        .setControllerListener(listener)
        .setOldController(getController())
        .build());
  }

  /** Shows the user's first avatar url (sizeDp is the size the avatar is shown at). */
  public void bindAvatar(User user, int sizeDp) {
    String url = null;
    if (user != null && user.head != null) {
      for (CDNUrl cdnUrl : user.head) {
        if (cdnUrl != null && !TextUtils.isEmpty(cdnUrl.url)) {
          url = cdnUrl.url;
          break;
        }
      }
    }
    bindUrl(url);
  }

  /**
   * Shows the feed's cover at the size; the listener hears of the image set, the postprocessor
   * (may be null) changes the decoded image and the request listener times the request.
   */
  public void bindFeed(Feed feed, PhotoImageSize size, ControllerListener listener,
      Postprocessor postprocessor, RequestListener requestListener) {
    String url = feed == null ? null : FeedHelper.getPhotoUrl(feed);
    if (TextUtils.isEmpty(url)) {
      bindUri(null);
      return;
    }
    ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setPostprocessor(postprocessor).setRequestListener(requestListener);
    if (feed.photo.width > 0 && feed.photo.height > 0) {
      request.setResizeOptions(new ResizeOptions(size.getTargetWidth(feed), size.getTargetHeight(feed)));
    }
    setController(Fresco.newDraweeControllerBuilder().setOldController(getController())
        .setImageRequest(request.build()).setControllerListener(listener).build());
  }

  public void setPlaceHolderImage(int drawableRes) {
    getHierarchy().setPlaceholderImage(drawableRes);
  }

  public void setPlaceHolderImage(Drawable drawable) {
    getHierarchy().setPlaceholderImage(drawable);
  }
}
