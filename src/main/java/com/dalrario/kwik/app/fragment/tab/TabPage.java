package com.dalrario.kwik.app.fragment.tab;

import com.kuaishou.client.log.packages.proto.nano.ClientContent;

/** A page of a tab host that says what it shows, for the host's logs. */
public interface TabPage {
  ClientContent.ContentPackage getContentPackage();
}
