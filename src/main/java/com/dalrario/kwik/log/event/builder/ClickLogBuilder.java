package com.dalrario.kwik.log.event.builder;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.content.proto.gen.nano.ItemPackage;
import com.kuaishou.client.log.event.proto.gen.nano.ElementPackage;
import com.kuaishou.client.log.event.proto.gen.nano.UrlPackage;
import com.kuaishou.proto.log.content.client.data.nano.ActionPackage;
import com.kuaishou.proto.log.event.client.data.nano.TaskPackage;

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
  // The other packages and fields an entry may carry (a task detail, a stat, a page...), by name.
  private final java.util.Map<String, Object> extras = new java.util.LinkedHashMap<>();
  private UrlPackage urlPackage;
  private ItemPackage[] items;
  private int page;
  private String category = "";
  private int direction;
  private ActionPackage actionPackage;
  private TaskPackage task;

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

  /** A click entry. */
  public static ClickLogBuilder newBuilder() {
    return click();
  }

  public static ClickLogBuilder create() {
    return click();
  }

  /** A task's report entry (its key, event type and code). */
  public static ClickLogBuilder newLog() {
    return task();
  }

  public ClickLogBuilder setType(int type) {
    return type(type);
  }

  public ClickLogBuilder setStatus(int status) {
    return status(status);
  }

  public ClickLogBuilder setName(String name) {
    return name(name);
  }

  public ClickLogBuilder params(String params) {
    return setParams(params);
  }

  /** The element acted on, by name. */
  public ClickLogBuilder setElement(String name) {
    return name(name);
  }

  /** The action, by name (as the element's name). */
  public ClickLogBuilder setAction(String action) {
    return name(action);
  }

  public ClickLogBuilder setActionCode(int action) {
    return setAction(action);
  }

  public ClickLogBuilder contentPackage(MessageNano contentPackage) {
    return setContentPackage(contentPackage);
  }

  public ClickLogBuilder setPagePackage(MessageNano page) {
    return extra("page", page);
  }

  public ClickLogBuilder setTaskDetail(MessageNano taskDetail) {
    return extra("taskDetail", taskDetail);
  }

  public ClickLogBuilder taskDetailPackage(MessageNano taskDetail) {
    return setTaskDetail(taskDetail);
  }

  public ClickLogBuilder resultPackage(MessageNano result) {
    return extra("result", result);
  }

  public ClickLogBuilder setTimePackage(MessageNano time) {
    return extra("time", time);
  }

  public ClickLogBuilder setStatPackage(MessageNano stat) {
    return extra("stat", stat);
  }

  public ClickLogBuilder setExtraPackage(MessageNano extra) {
    return extra("extra", extra);
  }

  /** The key of the task the report is about. */
  public ClickLogBuilder setKey(String key) {
    return extra("key", key);
  }

  public ClickLogBuilder setEventType(int eventType) {
    return extra("eventType", eventType);
  }

  public ClickLogBuilder setCode(int code) {
    return extra("code", code);
  }

  private ClickLogBuilder extra(String name, Object value) {
    extras.put(name, value);
    return this;
  }

  public void report() {
    log();
  }

  public ClickLogBuilder type(int type) {
    this.type = type;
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

  public ClickLogBuilder setContentPackage(MessageNano contentPackage) {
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

  /** The page the entry is on, by its number. */
  public ClickLogBuilder page(int page) {
    this.page = page;
    return this;
  }

  /** The kind of entry, e.g. "select_filter". */
  public ClickLogBuilder category(String category) {
    this.category = category;
    return this;
  }

  /** A swipe's direction: 1 up, 2 down, 3 left, 4 right. */
  public ClickLogBuilder direction(int direction) {
    this.direction = direction;
    return this;
  }

  /** What the action was about (a filter, the edit's details). */
  public ClickLogBuilder withPackage(ActionPackage actionPackage) {
    this.actionPackage = actionPackage;
    return this;
  }

  /** The task the entry belongs to. */
  public ClickLogBuilder withTask(TaskPackage task) {
    this.task = task;
    return this;
  }

  @Override
  public void log() {
    Log.i("ClickLogBuilder", event + " type " + type + " subType " + subType + " params " + params
        + "\nelement " + element + "\ncontent " + contentPackage + "\nurl " + urlPackage
        + "\nitems " + Arrays.toString(items) + "\npage " + page + " category " + category
        + " direction " + direction + "\naction " + actionPackage + "\ntask " + task
        + "\n" + extras);
  }
}
