// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.proto.content.model;

import com.kuaishou.nano.StubMessageNano;

public final class ClientContent {
  private ClientContent() {
  }

  public static class ContentPackage extends StubMessageNano {
    public TagPackage tagPackage;
  }

  public static class TagPackage extends StubMessageNano {
    public String id = "";
    public String name = "";
    public int type;
  }
}
