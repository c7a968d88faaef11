package com.dalrario.kwik.listener;

/**
 * A tap on a hashtag span: gets the topic without its leading '#'.
 */
public interface HashTagClickListener {
  void onClick(String tag);
}
