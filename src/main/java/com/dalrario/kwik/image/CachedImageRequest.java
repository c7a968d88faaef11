package com.dalrario.kwik.image;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** An image request with a cache key of its own, shared by the mirrors of one image. */
public class CachedImageRequest extends ImageRequest {
  private final String cacheKey;

  public CachedImageRequest(ImageRequestBuilder builder, String cacheKey) {
    super(builder);
    this.cacheKey = cacheKey;
  }

  public String getCacheKey() {
    return cacheKey;
  }
}
