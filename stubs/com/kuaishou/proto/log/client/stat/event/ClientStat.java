// Stand-in for the maker's client statistics protobuf messages (not served by any registry): a
// resource download's outcome, the fields the app sets, in the package the log sends.
package com.kuaishou.proto.log.client.stat.event;

import com.kuaishou.nano.StubMessageNano;

public interface ClientStat {
  /** A resource (filter, sticker, font) download: what, from where, how much, how long (ms). */
  final class ResourceDownloadEvent extends StubMessageNano {
    public int resourceType;
    public int downloadType;
    public float ratio;
    public long downloadedSize;
    public long totalSize;
    public String url = "";
    public String host = "";
    public String tag = "";
    public boolean cached;
    public String ip = "";
    public String ipType = "";
    public int status;
    public String errorMessage = "";
    public long totalCost;
    public long downloadCost;
  }

  final class StatPackage extends StubMessageNano {
    public ResourceDownloadEvent resourceDownloadEvent;
  }
}
