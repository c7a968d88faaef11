package com.dalrario.kwik.log.event.builder;

import android.util.Log;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.kuaishou.client.log.content.proto.gen.nano.ContentPackage;
import com.kuaishou.client.log.content.proto.gen.nano.ItemPackage;
import com.kuaishou.client.log.event.proto.gen.nano.ElementPackage;
import com.kuaishou.client.log.event.proto.gen.nano.UrlPackage;
import com.kuaishou.proto.log.report.client.nano.packages.ResultPackage;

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
  private String page = "";
  private ElementPackage element = new ElementPackage();
  private ContentPackage contentPackage;
  private UrlPackage urlPackage;
  private ItemPackage[] items;
  private double value;
  private int pageId;
  private ResultPackage resultPackage;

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

  public ClickLogBuilder type(int type) {
    this.type = type;
    return this;
  }

  public ClickLogBuilder setType(int type) {
    this.type = type;
    return this;
  }

  /** The page the entry is logged on, by its name. */
  public ClickLogBuilder setPage(String page) {
    this.page = page;
    return this;
  }

  /** The element acted on, by its action number. */
  public ClickLogBuilder setElement(int action) {
    element.action = action;
    return this;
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

  public ClickLogBuilder setContentPackage(ContentPackage contentPackage) {
    this.contentPackage = contentPackage;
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

  // The spellings of the record screen's entries.

  /** An entry of the screen's own kind, neither a click, a show nor a task. */
  public static ClickLogBuilder custom() {
    return new ClickLogBuilder("custom");
  }

  public static ClickLogBuilder create() {
    return custom();
  }

  /** An entry on the page in front. */
  public static ClickLogBuilder createWithPage() {
    BaseActivity activity = AppContext.getCurrentActivity();
    return custom().setPage(activity == null ? "" : activity.getPageName());
  }

  public ClickLogBuilder params(String params) {
    return setParams(params);
  }

  public ClickLogBuilder value(double value) {
    this.value = value;
    return this;
  }

  public ClickLogBuilder action(int action) {
    return setAction(action);
  }

  /** The element acted on, by its action number. */
  public ClickLogBuilder setEvent(int action) {
    return setAction(action);
  }

  public ClickLogBuilder elementPackage(ElementPackage element) {
    return setElement(element);
  }

  public ClickLogBuilder contentPackage(ContentPackage contentPackage) {
    return setContentPackage(contentPackage);
  }

  /** The page the entry is logged on, by its number. */
  public ClickLogBuilder page(int pageId) {
    this.pageId = pageId;
    return this;
  }

  public ClickLogBuilder resultPackage(ResultPackage resultPackage) {
    this.resultPackage = resultPackage;
    return this;
  }

  public void report() {
    log();
  }

  @Override
  public void log() {
    Log.i("ClickLogBuilder", event + " type " + type + " subType " + subType + " page " + page + " " + pageId
        + " value " + value + " params " + params + "\nelement " + element + "\ncontent " + contentPackage
        + "\nurl " + urlPackage + "\nitems " + Arrays.toString(items) + "\nresult " + resultPackage);
  }
}
