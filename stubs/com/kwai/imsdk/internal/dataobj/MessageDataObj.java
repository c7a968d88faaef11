// Part of the stand-in for the maker's IM SDK (com.kwai.imsdk), which no registry serves; see ImManager.
package com.kwai.imsdk.internal.dataobj;

/** A message's data under its long name; the SDK hands out these. */
public class MessageDataObj extends a_2 {
}
