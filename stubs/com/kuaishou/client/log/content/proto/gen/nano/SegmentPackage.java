// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.content.proto.gen.nano;

import com.kuaishou.nano.StubMessageNano;

public class SegmentPackage extends StubMessageNano {
  public float avgFps;
  public float maxFps;
  public float minFps;
  public float width;
  public float height;
  public float duration;
}
