package com.dalrario.kwik.module.impl.productentrance;

import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;

/** What the product entrance menu hands on to the way of posting picked. */
public class ProductEntranceParams {
  /** Where the menu was opened from (e.g. "rich_tag"). */
  public String source;
  /** The tag to post under, from a tag page or a link's "hashtag". */
  public String tagName;
  public String hashTag;
  public String publishSource;
  /** "music" or "ugc_music" when the post is made with a music. */
  public String type;
  public MusicInfo musicInfo;
  public UgcParams ugcParams;
}
