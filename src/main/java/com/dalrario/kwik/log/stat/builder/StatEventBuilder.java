package com.dalrario.kwik.log.stat.builder;

import com.kuaishou.proto.log.report.client.nano.packages.ReportEvent;
import com.kuaishou.proto.log.report.client.nano.packages.ResultPackage;
import com.kuaishou.proto.log.stat.client.event.nano.packages.StatPackage;

/**
 * Builds a stat ReportEvent stamped with the time it is built.
 */
public class StatEventBuilder {
  private final ReportEvent event = new ReportEvent();

  public StatEventBuilder setAction(int action) {
    event.action = action;
    return this;
  }

  public StatEventBuilder setPage(int page) {
    event.page = page;
    return this;
  }

  public StatEventBuilder setReason(int reason) {
    event.reason = reason;
    return this;
  }

  public StatEventBuilder setResultPackage(ResultPackage resultPackage) {
    event.resultPackage = resultPackage;
    return this;
  }

  public StatEventBuilder setStatPackage(StatPackage statPackage) {
    event.statPackage = statPackage;
    return this;
  }

  public ReportEvent build() {
    event.clientTimestamp = System.currentTimeMillis();
    return event;
  }
}
