// Stand-in for the maker's Godzilla IDC host (not served by any registry): a host name, optionally
// with ":port", and whether it is reached over https.
package com.kuaishou.godzilla.idc;

import java.util.Objects;

public class KwaiIDCHost {
  public final String mDomain;
  public final boolean mIsHttps;

  public KwaiIDCHost(String domain, boolean isHttps) {
    mDomain = domain;
    mIsHttps = isHttps;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof KwaiIDCHost)) return false;
    KwaiIDCHost other = (KwaiIDCHost) o;
    return mIsHttps == other.mIsHttps && Objects.equals(mDomain, other.mDomain);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mDomain, mIsHttps);
  }

  @Override
  public String toString() {
    return (mIsHttps ? "https://" : "http://") + mDomain;
  }
}
