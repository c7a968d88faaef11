// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.log.proto.content.client.nano;

import com.kuaishou.nano.StubMessageNano;

public interface ClientContent {
  class ContentPackage extends StubMessageNano {
    public CoverPackage coverPackage;
  }

  class CoverPackage extends StubMessageNano {
    public int type;
    public String action = "";
    public String value = "";
  }
}
