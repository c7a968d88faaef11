/*
 * Holds the tunables for host resolution and the per-provider host lists, with defaults for fields
 * that are absent. Gson fills it through the SerializedName keys, and Parcelable lets it travel
 * inside a Parcel. writeToParcel and the Parcel constructor must keep the same field order. Each
 * HostConfig ties a Resolver name to the hosts it should resolve.
 */
package com.dalrario.httpdns;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResolveConfig implements Parcelable {
  /**
   * Shared by every instance that keeps the default hostConfigs, so changing that list through one
   * of them changes it for all.
   */
  public static final List<HostConfig> defaultHostConfigs = new ArrayList<>();

  static {
    List<String> defaultTxCdnHosts = new ArrayList<>();
    defaultTxCdnHosts.add("edge-server.example");
    // The single default host is tied to the resolver named by TX_RESOLVER.
    defaultHostConfigs.add(new HostConfig(Resolver.TX_RESOLVER.mName, defaultTxCdnHosts));
  }

  /**
   * Milliseconds ResolveTask waits for lookup answers.
   */
  @SerializedName("resolveIpTimeout") public long resolveIpTimeout = 5000;

  /**
   * Milliseconds PingHelper waits for pings.
   */
  @SerializedName("pingIpTimeout") public long pingIpTimeout = 3000;

  /**
   * Lifetime in ms given to each ResolvedAddress; 300000 is five minutes.
   */
  @SerializedName("ttl") public long ttl = 300000;

  /**
   * DnsResolver re-resolves this many ms before the earliest expiry.
   */
  @SerializedName("fetchAdvanceDuration") public long fetchAdvanceDuration = 30000;

  /**
   * Provider and local answers are each cut to these counts before merging.
   */
  @SerializedName("networkResolveCount") public int networkResolveCount = 3;

  @SerializedName("localResolveCount") public int localResolveCount = 3;

  /**
   * Number of addresses PingHelper keeps.
   */
  @SerializedName("pingResultCount") public int pingResultCount = 2;

  /**
   * Round-trip time in ms below which an address counts as fast.
   */
  @SerializedName("goodRttThreshold") public long goodRttThreshold = 100;

  @SerializedName("hostConfigs") public List<HostConfig> hostConfigs = defaultHostConfigs;

  public ResolveConfig() {
  }

  /**
   * Reads in exactly the order writeToParcel writes, so adding a field means changing both
   * methods.
   */
  protected ResolveConfig(Parcel in) {
    resolveIpTimeout = in.readLong();
    pingIpTimeout = in.readLong();
    ttl = in.readLong();
    fetchAdvanceDuration = in.readLong();
    networkResolveCount = in.readInt();
    localResolveCount = in.readInt();
    pingResultCount = in.readInt();
    goodRttThreshold = in.readLong();
    hostConfigs = in.createTypedArrayList(HostConfig.CREATOR);
  }

  public static final Creator<ResolveConfig> CREATOR = new Creator<ResolveConfig>() {
    @Override
    public ResolveConfig createFromParcel(Parcel in) {
      return new ResolveConfig(in);
    }

    @Override
    public ResolveConfig[] newArray(int size) {
      return new ResolveConfig[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(resolveIpTimeout);
    dest.writeLong(pingIpTimeout);
    dest.writeLong(ttl);
    dest.writeLong(fetchAdvanceDuration);
    dest.writeInt(networkResolveCount);
    dest.writeInt(localResolveCount);
    dest.writeInt(pingResultCount);
    dest.writeLong(goodRttThreshold);
    dest.writeTypedList(hostConfigs);
  }

  public static class HostConfig implements Parcelable {
    @SerializedName("name")
    public String name;

    @SerializedName("hosts")
    public List<String> hosts;

    public HostConfig() {
    }

    HostConfig(String name, List<String> hosts) {
      this.name = name;
      this.hosts = hosts;
    }

    /**
     * Reads name and then hosts, matching writeToParcel.
     */
    protected HostConfig(Parcel in) {
      name = in.readString();
      hosts = in.createStringArrayList();
    }

    public static final Creator<HostConfig> CREATOR = new Creator<HostConfig>() {
      @Override
      public HostConfig createFromParcel(Parcel in) {
        return new HostConfig(in);
      }

      @Override
      public HostConfig[] newArray(int size) {
        return new HostConfig[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(name);
      dest.writeStringList(hosts);
    }

    @Override
    public String toString() {
      return "HostConfig{"
          + "mName='" + name + '\''
          + ", mHosts=" + hosts
          + '}';
    }
  }

  @Override
  public String toString() {
    return "ResolveConfig{"
        + "mResolveIpTimeout=" + resolveIpTimeout
        + ", mPingIpTimeout=" + pingIpTimeout
        + ", mTtl=" + ttl
        + ", mFetchAdvanceDuration=" + fetchAdvanceDuration
        + ", mNetworkResolveCount=" + networkResolveCount
        + ", mLocalResolveCount=" + localResolveCount
        + ", mPingResultCount=" + pingResultCount
        + ", mGoodRttThreshold=" + goodRttThreshold
        + ", mHostConfigs=" + hostConfigs
        + '}';
  }
}
