// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.content.proto.gen.nano;

import com.kuaishou.nano.StubMessageNano;

public class RecordFpsInfoPackage extends StubMessageNano {
  public int type;
  public int minFps;
  public int maxFps;
  public int averageFps;
  public boolean beauty;
  public int cameraType;
  public int width;
  public int height;
  public int encodeType;
  public boolean effectEnabled;
}
