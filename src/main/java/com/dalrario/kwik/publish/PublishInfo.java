package com.dalrario.kwik.publish;

/** What a publish task is made from: its id and name. */
public class PublishInfo {
  public long id;
  public String name;
}
