package com.dalrario.util;

/** Converts between seconds and milliseconds in doubles, so fractions survive. */
public enum DoubleTimeUnit {
  MILLISECONDS(0.001),
  SECONDS(1.0);

  private final double seconds;

  DoubleTimeUnit(double seconds) {
    this.seconds = seconds;
  }

  public double toSeconds(double value) {
    return value * seconds;
  }

  public double toMillis(double value) {
    return value * seconds * 1000.0;
  }
}
