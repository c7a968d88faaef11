// Stand-in for the maker's token cipher (com.kuaishou.security.cipher), a closed security SDK that
// no registry serves. It is a plain stand-in: "decrypting" gives the bytes back as UTF-8 text, and
// the backend stand-in hands out its IM tokens encoded the same way.
package com.kuaishou.security.cipher;

import java.nio.charset.StandardCharsets;

public final class TokenCipher {
  private static final TokenCipher INSTANCE = new TokenCipher();

  private TokenCipher() {
  }

  public static TokenCipher getInstance() {
    return INSTANCE;
  }

  /** The token that the bytes hold. */
  public String decrypt(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
