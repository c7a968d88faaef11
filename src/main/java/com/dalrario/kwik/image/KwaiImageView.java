package com.dalrario.kwik.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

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

  /**
   * Shows the image at the uri decoded at width x height (both above 0; otherwise at its own
   * size); the listener (may be null) hears the load.
   */
  public void bindUri(Uri uri, int width, int height, ControllerListener<? super ImageInfo> listener) {
    ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
    if (width > 0 && height > 0) {
      request.setResizeOptions(new ResizeOptions(width, height));
    }
    setController(Fresco.newDraweeControllerBuilder().setImageRequest(request.build())
        .setControllerListener(listener).setOldController(getController()).build());
  }

  /** Shows the image at the url; null or empty clears the view. */
  public void bindUrl(String url) {
    bindUri(TextUtils.isEmpty(url) ? null : Uri.parse(url));
  }

  public void bindImage(String url) {
    bindUrl(url);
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

  /** Shows the user's avatar: the first of its avatar urls, else its avatar url. */
  public void bindAvatar(QUser user, int sizeDp) {
    String url = user == null ? null : user.getAvatar();
    if (user != null && user.getAvatars() != null) {
      for (CDNUrl cdnUrl : user.getAvatars()) {
        if (cdnUrl != null && !TextUtils.isEmpty(cdnUrl.url)) {
          url = cdnUrl.url;
          break;
        }
      }
    }
    bindUrl(url);
  }

  /** The drawable shown until the image loads. */
  public void setPlaceHolderImage(Drawable drawable) {
    getHierarchy().setPlaceholderImage(drawable);
  }

  public void setPlaceHolderImage(int drawableRes) {
    getHierarchy().setPlaceholderImage(drawableRes);
  }

  public void bindFeed(Feed feed, PhotoImageSize size) {
    bindFeed(feed, size, null);
  }

  public void bindFeed(Feed feed, PhotoImageSize size, ControllerListener<? super ImageInfo> listener) {
    bindFeed(feed, size, listener, null, null);
  }

  /**
   * Shows the feed's cover (its first thumbnail) at size; listener hears how loading goes, the
   * postprocessor (may be null) changes the decoded image and the request listener times the request.
   */
  public void bindFeed(Feed feed, PhotoImageSize size, ControllerListener<? super ImageInfo> listener,
      Postprocessor postprocessor, RequestListener requestListener) {
    String url = null;
    if (feed.photo != null && feed.photo.thumbnail != null) {
      for (CDNUrl cdnUrl : feed.photo.thumbnail) {
        if (cdnUrl != null && !TextUtils.isEmpty(cdnUrl.url)) {
          url = cdnUrl.url;
          break;
        }
      }
    }
    ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(
        TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url))
        .setPostprocessor(postprocessor).setRequestListener(requestListener);
    if (feed.photo != null && feed.photo.width > 0 && feed.photo.height > 0) {
      request.setResizeOptions(
          new ResizeOptions(size.getTargetWidth(feed), size.getTargetHeight(feed)));
    }
    setController(Fresco.newDraweeControllerBuilder().setOldController(getController())
        .setImageRequest(request.build()).setControllerListener(listener).build());
  }

  /** Shows the image file, decoded at width x height (0: as it is). */
  public void bindFile(java.io.File file, int width, int height) {
    bindUri(Uri.fromFile(file), width, height, null);
  }
}
