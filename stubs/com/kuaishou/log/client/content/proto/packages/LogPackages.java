// Stand-in for the maker's client-log protobuf messages (not served by any registry): the search
// result packages, with the fields the app sets.
package com.kuaishou.log.client.content.proto.packages;

import com.kuaishou.nano.StubMessageNano;

public final class LogPackages {
  private LogPackages() {
  }

  public static class PhotoPackage extends StubMessageNano {
    public String authorId = "";
    public String photoId = "";
  }

  /** One result shown: what it is (type 1 user, 2 music, 3 tag, 7 photo), where and for what. */
  public static class SearchResultPackage extends StubMessageNano {
    public String id = "";
    public int position;
    public int type;
    public String keyword = "";
    public int tabType;
    public String name = "";
    public String musicType = "";
    public int count;
    public String extra = "";
    public PhotoPackage[] photos;
  }
}
