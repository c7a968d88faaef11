package com.dalrario.kwik.log.event.builder;

/**
 * A client log entry being built; log() writes it out.
 */
public abstract class BaseLogBuilder {
  public abstract void log();
}
