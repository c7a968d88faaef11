package com.dalrario.kwik.image;

/** What an image request is for (its url and photo), handed to Fresco as the caller context. */
public final class ImageCallerContext {
  public final String url;
  public final String photoId;

  private ImageCallerContext(Builder builder) {
    this.url = builder.url;
    this.photoId = builder.photoId;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String url;
    private String photoId;

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder photoId(String photoId) {
      this.photoId = photoId;
      return this;
    }

    public ImageCallerContext build() {
      return new ImageCallerContext(this);
    }
  }
}
