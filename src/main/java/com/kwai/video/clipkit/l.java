package com.kwai.video.clipkit;

/** The mosaic filter's model: rectangles of the frame blurred into blocks for a while each. */
public class l {
  /** One mosaic: its id, its region, when it starts (s) and how long it lasts (s). */
  public static class a_2 {
    public long a;
    public b_2 b;
    public double c;
    public double d;
  }

  /** A region as fractions of the frame: a left, b top, c right, d bottom. */
  public static class b_2 {
    public float a;
    public float b;
    public float c;
    public float d;
  }

  private final java.util.List<a_2> mosaics = new java.util.ArrayList<>();

  /** Adds a mosaic. */
  public void a(a_2 mosaic) {
    mosaics.add(mosaic);
  }
}
