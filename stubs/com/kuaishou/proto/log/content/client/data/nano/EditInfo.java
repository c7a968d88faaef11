// Stand-in for the maker's client-log protobuf messages (not served by any registry): what an edit
// did to a video, each part as its JSON, the fields the app sets.
package com.kuaishou.proto.log.content.client.data.nano;

import com.kuaishou.nano.StubMessageNano;

public class EditInfo extends StubMessageNano {
  public boolean cut;
  public String crop = "";
  public String trim = "";
  public boolean subtitle;
  public String[] music = new String[0];
  public String[] filter = new String[0];
  public String[] stickers = new String[0];
  public String[] mosaics = new String[0];
  public int frameDuration;
  public String background = "";
}
