package com.dalrario.kwik.log.event.builder;

import android.util.Log;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.google.protobuf.nano.MessageNano;

import com.kuaishou.client.log.content.proto.gen.nano.ItemPackage;
import com.kuaishou.client.log.event.proto.gen.nano.ElementPackage;
import com.kuaishou.client.log.event.proto.gen.nano.UrlPackage;
import com.kuaishou.proto.log.content.client.data.nano.ActionPackage;
import com.kuaishou.proto.log.event.client.data.nano.TaskPackage;
import com.kuaishou.proto.log.client.event.model.EventContent;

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
  private int pageId;
  private int eventId;
  private ElementPackage element = new ElementPackage();
  private MessageNano contentPackage;
  private MessageNano eventPackage;
  // The other packages and fields an entry may carry (a task detail, a stat, a page...), by name.
  private final java.util.Map<String, Object> extras = new java.util.LinkedHashMap<>();
  private UrlPackage urlPackage;
  private ItemPackage[] items;
  private String category = "";
  private int direction;
  private ActionPackage actionPackage;
  private TaskPackage task;
  private MessageNano resultPackage;
  private EventContent.ClickParams clickParams;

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

  /** An entry of the screen's own kind, neither a click, a show nor a task. */
  public static ClickLogBuilder custom() {
    return new ClickLogBuilder("custom");
  }

  /** An entry on the page in front. */
  public static ClickLogBuilder createWithPage() {
    BaseActivity activity = AppContext.getCurrentActivity();
    return custom().setPage(activity == null ? "" : activity.getPageName());
  }

  /** A click entry (the name most callers use for it). */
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

  public ClickLogBuilder setPageId(int pageId) {
    this.pageId = pageId;
    return this;
  }

  /** The event (the element acted on) by its id. */
  public ClickLogBuilder setEvent(int eventId) {
    this.eventId = eventId;
    return this;
  }

  public ClickLogBuilder setParams(String params) {
    this.params = params;
    return this;
  }

  public ClickLogBuilder params(String params) {
    return setParams(params);
  }

  /** The element acted on, replacing the name, type, status and action set before. */
  public ClickLogBuilder setElement(ElementPackage element) {
    this.element = element;
    return this;
  }

  /** The element acted on, by name. */
  public ClickLogBuilder setElement(String name) {
    return name(name);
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

  public ClickLogBuilder setStatus(int status) {
    return status(status);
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

  public ClickLogBuilder setActionCode(int action) {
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
    return setPage(String.valueOf(page));
  }

  /** The page the entry belongs to, by its name. */
  public ClickLogBuilder setPage(String page) {
    if (urlPackage == null) {
      urlPackage = new UrlPackage();
    }
    urlPackage.page = page;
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

  public ClickLogBuilder setContent(MessageNano contentPackage) {
    return setContentPackage(contentPackage);
  }

  /** The link of what the entry is about, e.g. "ks://hot//single_feed/3". */
  public ClickLogBuilder setUrl(String url) {
    if (urlPackage == null) {
      urlPackage = new UrlPackage();
    }
    urlPackage.url = url;
    return this;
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

  /** The result the entry reports (a result package of whichever proto it comes in). */
  public ClickLogBuilder resultPackage(MessageNano resultPackage) {
    this.resultPackage = resultPackage;
    return this;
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

  /** Where the click was made (its page); null for none. */
  public ClickLogBuilder setClickParams(EventContent.ClickParams clickParams) {
    this.clickParams = clickParams;
    return this;
  }

  @Override
  public void log() {
    Log.i("ClickLogBuilder", event + " type " + type + " subType " + subType + " page " + pageId
        + " event " + eventId + " params " + params
        + "\nelement " + element + "\ncontent " + contentPackage + "\nevent " + eventPackage
        + "\nurl " + urlPackage
        + "\nitems " + Arrays.toString(items) + "\ncategory " + category
        + " direction " + direction + "\naction " + actionPackage + "\ntask " + task
        + "\nresult " + resultPackage
        + "\nclick " + clickParams + "\n" + extras);
  }
}
