// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.packages.proto.nano;

import com.kuaishou.nano.StubMessageNano;

public final class ClientContent {
  private ClientContent() {
  }

  /** The content of a log entry; a page's photos are in photoShowPackage. */
  public static class ContentPackage extends com.kuaishou.client.log.content.proto.gen.nano.ContentPackage {
    public PhotoShowPackage photoShowPackage;
  }

  public static class PhotoShowPackage extends StubMessageNano {
    public PhotoPackage[] photoPackage;
  }

  public static class PhotoPackage extends StubMessageNano {
    public int type;
    public String identity = "";
    public long authorId;
    public long index;
  }
}
