package com.dalrario.kwik.log.event.builder;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;

import com.kuaishou.client.log.content.proto.gen.nano.ItemPackage;
import com.kuaishou.client.log.event.proto.gen.nano.ElementPackage;
import com.kuaishou.client.log.event.proto.gen.nano.UrlPackage;

import java.util.Arrays;

/**
 * Builds a click, show or task entry of the client log: its type, the element acted on, the
 * content and page it belongs to. log() writes it to the system log, like EventLogger.
 */
public final class ClickLogBuilder extends BaseLogBuilder {
  private final String event;
  private int type;
  private int subType;
  private String params = "";
  private ElementPackage element = new ElementPackage();
  private MessageNano contentPackage;
  private MessageNano eventPackage;
  private UrlPackage urlPackage;
  private ItemPackage[] items;

  private ClickLogBuilder(String event) {
    this.event = event;
  }

  public static ClickLogBuilder click() {
    return new ClickLogBuilder("click");
  }

  public static ClickLogBuilder show() {
    return new ClickLogBuilder("show");
  }

  public static ClickLogBuilder task() {
    return new ClickLogBuilder("task");
  }

  /** A click entry (the name most callers use for it). */
  public static ClickLogBuilder newBuilder() {
    return click();
  }

  public static ClickLogBuilder create() {
    return click();
  }

  public ClickLogBuilder type(int type) {
    this.type = type;
    return this;
  }

  public ClickLogBuilder setType(int type) {
    return type(type);
  }

  public ClickLogBuilder subType(int subType) {
    this.subType = subType;
    return this;
  }

  public ClickLogBuilder setParams(String params) {
    this.params = params;
    return this;
  }

  /** The element acted on, replacing the name, type, status and action set before. */
  public ClickLogBuilder setElement(ElementPackage element) {
    this.element = element;
    return this;
  }

  public ClickLogBuilder name(String name) {
    element.name = name;
    return this;
  }

  public ClickLogBuilder setName(String name) {
    return name(name);
  }

  public ClickLogBuilder elementType(int type) {
    element.type = type;
    return this;
  }

  public ClickLogBuilder status(int status) {
    element.status = status;
    return this;
  }

  public ClickLogBuilder setAction(int action) {
    element.action = action;
    return this;
  }

  /** The action the element stands for, e.g. "CLICK_NEXT" (kept as the element's name). */
  public ClickLogBuilder setAction(String action) {
    element.name = action;
    return this;
  }

  public ClickLogBuilder action(int action) {
    return setAction(action);
  }

  public ClickLogBuilder setActionId(int action) {
    return setAction(action);
  }

  /** The position of the element in its list. */
  public ClickLogBuilder setIndex(int index) {
    element.index = index;
    return this;
  }

  public ClickLogBuilder setValue(double value) {
    element.value = value;
    return this;
  }

  /** The page (its number in the client log) the entry belongs to. */
  public ClickLogBuilder setPage(int page) {
    if (urlPackage == null) {
      urlPackage = new UrlPackage();
    }
    urlPackage.page = String.valueOf(page);
    return this;
  }

  /** What the entry is about: a client-log content package (of whichever proto it comes in). */
  public ClickLogBuilder setContentPackage(MessageNano contentPackage) {
    this.contentPackage = contentPackage;
    return this;
  }

  public ClickLogBuilder contentPackage(MessageNano contentPackage) {
    return setContentPackage(contentPackage);
  }

  /** A message package, logged as the entry's content. */
  public ClickLogBuilder messagePackage(MessageNano messagePackage) {
    return setContentPackage(messagePackage);
  }

  /** The entry's event details (an event package). */
  public ClickLogBuilder eventPackage(MessageNano eventPackage) {
    this.eventPackage = eventPackage;
    return this;
  }

  public ClickLogBuilder urlPackage(UrlPackage urlPackage) {
    this.urlPackage = urlPackage;
    return this;
  }

  /** The items shown, for a show entry. */
  public ClickLogBuilder items(ItemPackage[] items) {
    this.items = items;
    return this;
  }

  @Override
  public void log() {
    Log.i("ClickLogBuilder", event + " type " + type + " subType " + subType + " params " + params
        + "\nelement " + element + "\ncontent " + contentPackage + "\nevent " + eventPackage
        + "\nurl " + urlPackage
        + "\nitems " + Arrays.toString(items));
  }
}
