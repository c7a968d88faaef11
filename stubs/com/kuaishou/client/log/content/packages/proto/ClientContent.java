// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.client.log.content.packages.proto;

import com.kuaishou.nano.StubMessageNano;

public interface ClientContent {
  class ContentPackage extends StubMessageNano {
    public IdentityPackage identityPackage;
  }

  class IdentityPackage extends StubMessageNano {
    public int type;
    public String identity = "";
  }
}
