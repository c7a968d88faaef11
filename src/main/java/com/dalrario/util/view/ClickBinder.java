package com.dalrario.util.view;

import android.view.View;

import io.reactivex.functions.Consumer;

/** Binds a view's clicks to a consumer, which gets the view clicked. */
public final class ClickBinder {
  private ClickBinder() {
  }

  public static void bind(View view, Consumer<Object> onClick) {
    view.setOnClickListener(clicked -> {
      try {
        onClick.accept(clicked);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
  }
}
