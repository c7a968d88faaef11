// Stand-in for Xiaomi's MiPush SDK (not served here): a message as the SDK delivers it, its content
// the payload the server sent.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
  private String content;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
