// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields the app sets.
package com.kuaishou.protocol.log.event.proto.packages.generated;

import com.kuaishou.nano.StubMessageNano;

public final class EventPackages {
  private EventPackages() {
  }

  public static class FeedLoadPackage extends StubMessageNano {
    public String llsid = "";
    public boolean fromCache;
    public boolean first;
    public boolean loadMore;
    public long duration;
  }

  public static class ExtraEventPackage extends StubMessageNano {
    public FeedLoadPackage feedLoadPackage;
  }
}
