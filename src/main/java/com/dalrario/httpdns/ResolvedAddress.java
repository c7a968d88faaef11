/*
 * One resolved address with its origin, expiry and measured round-trip time. Equality and hashing
 * use host alone, so merging treats same-host entries as duplicates, while ordering is by rttMs.
 */
package com.dalrario.httpdns;

public class ResolvedAddress implements Comparable<ResolvedAddress> {
  @Override
  public int compareTo(ResolvedAddress another) {
    return compareRtt(another);
  }

  public final String ip;
  public final String host;
  public String source;
  public final long expireTime;
  public long rttMs;

  /**
   * expireTime is fixed at construction as the current time plus ttl.
   */
  public ResolvedAddress(String ip, String host, String source, long ttl) {
    this.ip = ip;
    this.host = host;
    this.source = source;
    this.expireTime = System.currentTimeMillis() + ttl;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ResolvedAddress)) {
      return false;
    }

    ResolvedAddress other = (ResolvedAddress) obj;
    return this.host.equals(other.host);
  }

  @Override
  public int hashCode() {
    return host.hashCode();
  }

  /**
   * Negative when this address answered faster, so sorting puts the lowest rtt first.
   */
  public int compareRtt(ResolvedAddress another) {
    return (int) (this.rttMs - another.rttMs);
  }

  @Override
  public String toString() {
    return host;
  }
}
