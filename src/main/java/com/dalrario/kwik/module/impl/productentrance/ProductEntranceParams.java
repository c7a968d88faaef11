package com.dalrario.kwik.module.impl.productentrance;

import android.net.Uri;

import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;

/** What a new work starts from: the page it comes from, a hashtag, or a music or sound to use. */
public class ProductEntranceParams {
  /** The page the menu is opened from, e.g. "rich_tag". */
  public String source;
  /** "music" or "ugc_music" when a music is handed on. */
  public String type;
  public String tagName;
  /** A link's "hashtag". */
  public String hashTag;
  public String publishSource;
  public MusicInfo musicInfo;
  public UgcParams ugcParams;

  /** What a kwik://productentrance link starts from: its "hashtag" and "source". */
  public static ProductEntranceParams fromLink(Uri uri) {
    ProductEntranceParams params = new ProductEntranceParams();
    params.hashTag = uri.getQueryParameter("hashtag");
    params.source = uri.getQueryParameter("source");
    return params;
  }
}
