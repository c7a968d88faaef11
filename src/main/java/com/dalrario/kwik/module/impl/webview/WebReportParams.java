package com.dalrario.kwik.module.impl.webview;

/** What the report page is asked to report: the page it came from and the item. */
public class WebReportParams {
  public String sourceUrl;
  /** What is reported, e.g. "comment". */
  public String sourceType;
  public String commentId;
  public String photoId;
}
