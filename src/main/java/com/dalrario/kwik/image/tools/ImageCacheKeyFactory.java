/*
 * Fresco cache key factory that lets a CachedImageRequest's own key stand in for its source URI,
 * so requests with different URLs but one key share cache entries. Bitmap keys add the resize,
 * rotation and decode options and the caller context. Postprocessed keys also add the
 * postprocessor's key and class name. Encoded keys use the source key alone.
 */
package com.dalrario.kwik.image.tools;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;
import com.dalrario.kwik.image.CachedImageRequest;

public class ImageCacheKeyFactory implements CacheKeyFactory {

  @Override
  public CacheKey getBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
    return new BitmapMemoryCacheKey(sourceKey(imageRequest),
        imageRequest.getResizeOptions(),
        imageRequest.getRotationOptions(),
        imageRequest.getImageDecodeOptions(),
        null,
        null,
        callerContext);
  }

  @Override
  public CacheKey getPostprocessedBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
    Postprocessor postprocessor = imageRequest.getPostprocessor();
    CacheKey postprocessorCacheKey = null;
    String postprocessorName = null;
    if (postprocessor != null) {
      postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
      postprocessorName = postprocessor.getClass().getName();
    }
    return new BitmapMemoryCacheKey(
        sourceKey(imageRequest),
        imageRequest.getResizeOptions(),
        imageRequest.getRotationOptions(),
        imageRequest.getImageDecodeOptions(),
        postprocessorCacheKey,
        postprocessorName,
        callerContext);
  }

  @Override
  public CacheKey getEncodedCacheKey(ImageRequest imageRequest, Object callerContext) {
    return getEncodedCacheKey(imageRequest, imageRequest.getSourceUri(), callerContext);
  }

  @Override
  public CacheKey getEncodedCacheKey(ImageRequest imageRequest, Uri sourceUri, Object callerContext) {
    // The sourceUri argument is ignored, so one key maps to one encoded entry whatever the URI or
    // resize.
    return new SimpleCacheKey(sourceKey(imageRequest));
  }

  /**
   * Requests of any other type fall back to their source URI string.
   */
  private String sourceKey(ImageRequest imageRequest) {
    // prefer the request's own cache key over its source uri
    return imageRequest instanceof CachedImageRequest
        ? ((CachedImageRequest) imageRequest).getCacheKey()
        : imageRequest.getSourceUri().toString();
  }

}
