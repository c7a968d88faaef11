// Stand-in for the maker's PYMK (people you may know) log protobuf message (not served by any
// registry): one list or user action, written to and read from the wire (field numbers are our own).
package com.kuaishou.protobuf.client.log.pymk;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kuaishou.nano.StubMessageNano;

import java.io.IOException;

public class PymkLog extends StubMessageNano {
  public String userId = "";
  public long clientTimestamp;
  public int action;
  public PymkUserInfo[] users = new PymkUserInfo[0];
  public PymkRequestInfo requestInfo;
  public PymkPhotoInfo clickInfo;

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, userId);
    output.writeInt64(2, clientTimestamp);
    output.writeInt32(3, action);
    for (PymkUserInfo user : users) {
      if (user != null) {
        output.writeMessage(4, user);
      }
    }
    if (requestInfo != null) {
      output.writeMessage(5, requestInfo);
    }
    if (clickInfo != null) {
      output.writeMessage(6, clickInfo);
    }
  }

  @Override
  protected int computeSerializedSize() {
    int size = CodedOutputByteBufferNano.computeStringSize(1, userId)
        + CodedOutputByteBufferNano.computeInt64Size(2, clientTimestamp)
        + CodedOutputByteBufferNano.computeInt32Size(3, action);
    for (PymkUserInfo user : users) {
      if (user != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, user);
      }
    }
    if (requestInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(5, requestInfo);
    }
    if (clickInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, clickInfo);
    }
    return size;
  }

  @Override
  protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
    switch (number) {
      case 1: userId = input.readString(); return true;
      case 2: clientTimestamp = input.readInt64(); return true;
      case 3: action = input.readInt32(); return true;
      case 4:
        users = append(users, new PymkUserInfo());
        input.readMessage(users[users.length - 1]);
        return true;
      case 5: input.readMessage(requestInfo = new PymkRequestInfo()); return true;
      case 6: input.readMessage(clickInfo = new PymkPhotoInfo()); return true;
      default:
        return false;
    }
  }
}
