// Stand-in for the maker's Kanas analytics SDK (not served by any registry): a page the events that
// follow happen on, its name, category and params; Kanas.setCurrentPage writes it to the system log.
package com.kwai.kanas.page;

import android.os.Bundle;

public class Page {
  private final String name;
  private final String category;
  private final Bundle params;

  private Page(Builder builder) {
    this.name = builder.name;
    this.category = builder.category;
    this.params = builder.params;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public String toString() {
    return name + " " + category + " " + params;
  }

  public static class Builder {
    private String name = "";
    private String category = "";
    private Bundle params = new Bundle();

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder category(String category) {
      this.category = category;
      return this;
    }

    public Builder params(Bundle params) {
      this.params = params;
      return this;
    }

    public Page build() {
      return new Page(this);
    }
  }
}
