package com.kwai.video.clipkit;

import android.content.Context;

import org.wysaid.nativePort.CGESubTitleEffect;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The subtitle effects over a video: animated texts, each under the id it was added with, shown
 * or hidden, enabled or suspended, and placed by a transform. The renderer draws what it holds.
 */
public class SubTitleEffectFilter {
  /** The text and its look, and when it shows (ms of the video). */
  public static class SubTitleParams {
    public String text;
    public String textColor;
    public int fontSize;
    public TextAlignment alignment;
    public boolean bold;
    public String fontPath;
    public double startTimeMs;
    public double durationMs;
    public double offset;
    public boolean visible;
    public CGESubTitleEffect.EffectType effectType;
  }

  /** Where the text sits: its offset from the centre (video pixels), scale and rotation. */
  public static class SubTitleTransform {
    public float x;
    public float y;
    public float scale;
    public float rotation;
  }

  /** The same constants, in the same order, as android.text.Layout.Alignment. */
  public enum TextAlignment {
    ALIGN_NORMAL,
    ALIGN_OPPOSITE,
    ALIGN_CENTER,
    ALIGN_LEFT,
    ALIGN_RIGHT
  }

  private static final class Effect {
    SubTitleParams params;
    SubTitleTransform transform;
    boolean shown = true;
    boolean enabled;
  }

  private final Map<Integer, Effect> effects = new LinkedHashMap<>();
  private int nextId;

  public SubTitleEffectFilter(Context context) {
  }

  /** The folder of the effects' resources (fonts, frames). */
  public synchronized void a(String resourceDir) {
    this.resourceDir = resourceDir;
  }

  private String resourceDir;

  /** Adds an effect that is suspended until enabled; returns its id. */
  public synchronized int a(SubTitleParams params) {
    return add(params, false);
  }

  /** Adds an enabled effect; returns its id. */
  public synchronized int b(SubTitleParams params) {
    return add(params, true);
  }

  /** Replaces the text and look of an effect. */
  public synchronized void a(SubTitleParams params, int id) {
    Effect effect = effects.get(id);
    if (effect != null) {
      effect.params = params;
    }
  }

  public synchronized void updateTransform(SubTitleTransform transform, int id) {
    Effect effect = effects.get(id);
    if (effect != null) {
      effect.transform = transform;
    }
  }

  /** Removes an effect. */
  public synchronized void c(int id) {
    effects.remove(id);
  }

  /** Shows or hides an effect. */
  public synchronized void a(boolean shown, int id) {
    Effect effect = effects.get(id);
    if (effect != null) {
      effect.shown = shown;
    }
  }

  /** Enables a suspended effect. */
  public synchronized void a(int id) {
    Effect effect = effects.get(id);
    if (effect != null) {
      effect.enabled = true;
    }
  }

  /** Suspends an effect. */
  public synchronized void b(int id) {
    Effect effect = effects.get(id);
    if (effect != null) {
      effect.enabled = false;
    }
  }

  private int add(SubTitleParams params, boolean enabled) {
    Effect effect = new Effect();
    effect.params = params;
    effect.enabled = enabled;
    int id = nextId++;
    effects.put(id, effect);
    return id;
  }
}
