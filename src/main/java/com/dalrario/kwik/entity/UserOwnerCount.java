package com.dalrario.kwik.entity;

/** The signed-in user's six counters, kept by Me as JSON. */
public class UserOwnerCount {
  public int firstCount;
  public int secondCount;
  public int thirdCount;
  public int fourthCount;
  public int fifthCount;
  public int sixthCount;
}
