package com.kwai.video.clipkit.d;

import java.util.Map;

/** The log parameters of a clip export: c the page, d the named values. */
public class c {
  public String c;
  public Map<String, String> d;
}
