package com.dalrario.kwik.log;

import com.dalrario.kwik.model.Feed;
import com.dalrario.util.Supplier;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameters of a client log entry. Values given as suppliers are read when the entry
 * is built; toString() gives the parameters as a JSON object.
 */
public final class LogBuilder {
  private final Map<String, Supplier<?>> suppliers = new LinkedHashMap<>();
  private final Map<String, Object> params = new LinkedHashMap<>();
  private Feed feed;

  private LogBuilder() {
  }

  public static LogBuilder create() {
    return new LogBuilder();
  }

  /** A builder of new parameters, as the record screen's reports start them. */
  public static LogParamsBuilder newBuilder() {
    return new LogParamsBuilder(create());
  }

  /** A builder holding a copy of these parameters. */
  public LogParamsBuilder toBuilder() {
    LogBuilder copy = create();
    copy.params.putAll(params);
    return new LogParamsBuilder(copy);
  }

  /** Puts parameters into a LogBuilder. */
  public static final class LogParamsBuilder {
    private final LogBuilder log;

    LogParamsBuilder(LogBuilder log) {
      this.log = log;
    }

    public LogParamsBuilder put(String key, Object value) {
      log.put(key, value);
      return this;
    }

    public LogBuilder build() {
      return log.build();
    }
  }

  /** The feed the entry is about; the parameters read from it are added with addParam. */
  public LogBuilder withFeed(Feed feed) {
    this.feed = feed;
    return this;
  }

  public LogBuilder addParam(String key, Supplier<?> value) {
    suppliers.put(key, value);
    return this;
  }

  public LogBuilder put(String key, Object value) {
    if (!skipping) {
      params.put(key, value);
    }
    return this;
  }

  // Inside a group (ifNotNull or ifTrue up to end) the puts count only when its condition held;
  // a supplier put there is read only then.
  private boolean skipping;

  /** The puts up to end() count only when value isn't null. */
  public LogBuilder ifNotNull(Object value) {
    skipping = value == null;
    return this;
  }

  /** The puts up to end() count only when the condition holds. */
  public LogBuilder ifTrue(boolean condition) {
    skipping = !condition;
    return this;
  }

  public LogBuilder end() {
    skipping = false;
    return this;
  }

  /** The value the supplier gives now, unless in a group whose condition failed. */
  public LogBuilder put(String key, Supplier<?> value) {
    return skipping ? this : put(key, (Object) value.get());
  }

  /** Adds the time the entry is built at, as every entry carries it. */
  public LogBuilder addDefaults() {
    suppliers.put("client_timestamp", System::currentTimeMillis);
    return this;
  }

  /** Reads the suppliers; an entry without a feed reads none of the feed's values. */
  public LogBuilder build() {
    if (feed != null) {
      for (Map.Entry<String, Supplier<?>> entry : suppliers.entrySet()) {
        params.put(entry.getKey(), entry.getValue().get());
      }
    } else if (suppliers.containsKey("client_timestamp")) {
      params.put("client_timestamp", suppliers.get("client_timestamp").get());
    }
    return this;
  }

  @Override
  public String toString() {
    return new Gson().toJson(params);
  }
}
