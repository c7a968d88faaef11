// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields the app sets.
package com.kuaishou.protocol.log.content.proto.packages;

import com.kuaishou.nano.StubMessageNano;

public final class ContentPackages {
  private ContentPackages() {
  }

  public static class PageContentPackage extends StubMessageNano {
    public int type;
    public int id;
  }

  public static class MessagePackage extends StubMessageNano {
    public String message = "";
  }
}
