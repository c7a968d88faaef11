package com.dalrario.util;

/** Small arithmetic helpers. */
public final class MathUtils {
  private MathUtils() {
  }

  /** The greatest common divisor of a and b (a when b is 0), e.g. 120 of 1080 and 1920. */
  public static int gcd(int a, int b) {
    return b == 0 ? Math.abs(a) : gcd(b, a % b);
  }
}
