// Stand-in for Xiaomi's MiPush SDK (not served here): the result of a command (such as "register")
// as the SDK delivers it: the command, its arguments (a register's id) and its result code (0 for
// success).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
  private final String command;
  private final List<String> commandArguments;
  private final long resultCode;

  public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
    this.command = command;
    this.commandArguments = commandArguments;
    this.resultCode = resultCode;
  }

  public String getCommand() {
    return command;
  }

  public List<String> getCommandArguments() {
    return commandArguments;
  }

  public long getResultCode() {
    return resultCode;
  }
}
