/*
 * Records each publish-screen user action on two logging paths: the ClickLogBuilder click log and
 * the Kanas event recorder. Simple taps go through logClick with an element name and action code,
 * followed by a Kanas logAction. Actions that carry a toggle or a value also build a params string
 * with LogBuilder and attach it to a Kanas EventBuilder event. Cover confirm and cancel share
 * logCoverFinish, which wraps the chosen time in a CoverPackage inside a ContentPackage. Every
 * method is static and keeps no state, so callers may invoke them in any order.
 */
package com.dalrario.kwik.publish.analytics;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.log.event.ElapsedLogger;
import com.kuaishou.log.proto.content.client.nano.ClientContent;
import com.kuaishou.log.proto.event.client.nano.ClientEvent;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

public final class PublishStats {
  public static void logSaveToAlbumClick(int status) {
    ClickLogBuilder.create().setType(1).setStatus(status).setAction("CLICK_SAVE_TO_ALBUM").log();
    // The Kanas params turn the raw status into text: 1 becomes CHECKED and any other value,
    // including 2, becomes UNCHECKED. The click log above receives the integer unchanged.
    String eventParamsToString =
        LogBuilder.create()
            .put("status", status == 1 ? "CHECKED" : "UNCHECKED")
            .build()
            .toString();
    EventBuilder event =
        EventBuilder.newBuilder()
            .params(eventParamsToString)
            .action("CLICK_SAVE_TO_ALBUM")
            .build();
    Kanas.get().addEvent(event);
  }

  public static void logBackClick() {
    logClick("post_back", 48);
    Kanas.get().logAction("CLICK_BACK");
  }

  public static void logPublishClick() {
    logClick("post_publish", 48);
    // Unlike the back click, a publish click also notifies ElapsedLogger, between the click log
    // and the Kanas action.
    ElapsedLogger.onPublish();
    Kanas.get().logAction("CLICK_POST");
  }

  /**
   * Shared by the plain taps, which pass a fixed element name and action code; the same code can
   * serve several elements, as post_back and post_publish both pass 48.
   */
  private static void logClick(String element, int actionCode) {
    ClickLogBuilder.create().setElement(element).setActionCode(actionCode).log();
  }

  public static void logTurnLocationClick(int status) {
    ClickLogBuilder.create().setType(1).setStatus(status).setAction("CLICK_TURN_LOCATION").log();
    Kanas.get().logAction("CLICK_TURN_LOCATION");
  }

  public static void logAddTopicClick() {
    logClick("post_add_topic", 1381);
    Kanas.get().logAction("CLICK_ADD_TAG");
  }

  public static void logReeditClick(boolean reedit) {
    // Maps the flag onto the click-log status codes: true becomes 1 and false becomes 2. The Kanas
    // params carry the flag as the text "true" or "false" instead.
    int status = reedit ? 1 : 2;
    ClickLogBuilder.create().setType(1).setStatus(status).setAction("CLICK_REEDIT").log();
    String eventParamsToString =
        LogBuilder.create().put("reedit", String.valueOf(reedit)).build().toString();
    EventBuilder event =
        EventBuilder.newBuilder()
            .action("CLICK_REEDIT")
            .params(eventParamsToString)
            .build();
    Kanas.get().addEvent(event);
  }

  public static void logSaveDraftClick() {
    logClick("video_post_save_draft", 1198);
    Kanas.get().logAction("CLICK_SAVE_DRAFT");
  }

  public static void logConfirmCoverClick(double time) {
    logCoverFinish(time, "save");
    String eventParamsToString =
        LogBuilder.create().put("name", "change_cover").put("time", time).build().toString();
    EventBuilder event =
        EventBuilder.newBuilder()
            .action("CLICK_CONFIRM")
            .params(eventParamsToString)
            .build();
    Kanas.get().addEvent(event);
  }

  public static void logCancelCoverClick(double time) {
    logCoverFinish(time, "cancel");
    String eventParamsToString =
        LogBuilder.create().put("name", "change_cover").put("time", time).build().toString();
    EventBuilder event =
        EventBuilder.newBuilder()
            .action("CLICK_CANCEL")
            .params(eventParamsToString)
            .build();
    Kanas.get().addEvent(event);
  }

  private static void logCoverFinish(double time, String action) {
    ClientContent.CoverPackage coverPackage = new ClientContent.CoverPackage();
    coverPackage.type = 9;
    coverPackage.action = action;
    // The click log gets the time as text, so a time of 1.5 is stored as "1.5".
    coverPackage.value = String.valueOf(time);
    ClientContent.ContentPackage contentPackage = new ClientContent.ContentPackage();
    contentPackage.coverPackage = coverPackage;
    ClickLogBuilder.create().setElement("cover_finish").setActionCode(404).setContentPackage(contentPackage).log();
  }

  public static void logChangeCoverClick() {
    logClick("post_cover", 48);
    Kanas.get().logAction("CLICK_CHANGE_COVER");
  }

  public static void onChangeCoverGuideClick() {
    logClick("post_cover_guide", 48);
    Kanas.get().logAction("CLICK_CHANGE_COVER_GUIDE");
  }

  public static void logStatusEvent(String page, String action) {
    // The page reaches both paths: as a PagePackage on the click log, and through Kanas setPage
    // before the event is added.
    ClientEvent.PagePackage pagePackage = new ClientEvent.PagePackage();
    pagePackage.page = page;
    ClickLogBuilder.create().setPagePackage(pagePackage).setAction(action).log();
    Kanas.get().setPage(page);
    Kanas.get().addEvent(EventBuilder.newBuilder().action(action).build());
  }
}
