// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields the app sets.
package com.kuaishou.log.client.content.proto.nano;

import com.kuaishou.nano.StubMessageNano;

public final class LogContent {
  private LogContent() {
  }

  public static class TagPackage extends StubMessageNano {
    public String id = "";
    public String name = "";
    public int index;
    public String source = "";
    public String category = "";
    public String params = "";
    public String extra = "";
    public int type;
  }
}
