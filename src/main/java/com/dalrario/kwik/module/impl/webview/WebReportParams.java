package com.dalrario.kwik.module.impl.webview;

import com.google.gson.annotations.SerializedName;

/** What the web report page is opened on: the reported item and where it was seen. */
public class WebReportParams {
  /** The app url of the page the item was seen on (e.g. a photo's ks://photo/...). */
  @SerializedName("sourceUrl")
  public String sourceUrl;
  /** What is reported: "comment", ... */
  @SerializedName("sourceType")
  public String sourceType;
  @SerializedName("commentId")
  public String commentId;
  @SerializedName("photoId")
  public String photoId;
}
