/*
 * Hashes a string's default-charset bytes with MD5 and returns the 16-byte digest as 32 lowercase
 * hex characters, or an empty string if MD5 is unavailable.
 */
package com.dalrario.kwik.profile.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
  public static String md5Hex(String value) {
    StringBuilder stringBuilder = new StringBuilder();
    try {
      MessageDigest instance = MessageDigest.getInstance("MD5");
      instance.update(value.getBytes());
      byte[] encoded = instance.digest();
      for (byte b : encoded) {
        // Masking with 0xff passes an int from 0 to 255, and %02x pads it to two digits, so byte
        // 0x0a becomes "0a".
        stringBuilder.append(String.format("%02x", b & 0xff));
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return stringBuilder.toString();
  }
}
