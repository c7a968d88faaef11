// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.content.proto.gen.nano;

import com.kuaishou.nano.StubMessageNano;

public class ContentPackage extends StubMessageNano {
  public ItemPackage itemPackage;
  public MusicPackage musicPackage;
  public MusicClipPackage musicClipPackage;
  public RecordInfoPackage recordInfoPackage;
  public RecordFeaturesPackage recordFeaturesPackage;
  public RecordFinishPackage recordFinishPackage;
  public RecordFpsInfoPackage recordFpsInfoPackage;
}
