// Stand-in for the maker's PYMK log protobuf message (not served by any registry): one user of the
// list, written to and read from the wire (field numbers are our own).
package com.kuaishou.protobuf.client.log.pymk;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kuaishou.nano.StubMessageNano;

import java.io.IOException;

public class PymkUserInfo extends StubMessageNano {
  public int index;
  public String userId = "";
  public String source = "";
  public String sessionId = "";
  public int status;
  public PymkPhotoInfo[] photos = new PymkPhotoInfo[0];

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeInt32(1, index);
    output.writeString(2, userId);
    output.writeString(3, source);
    output.writeString(4, sessionId);
    output.writeInt32(5, status);
    for (PymkPhotoInfo photo : photos) {
      output.writeMessage(6, photo);
    }
  }

  @Override
  protected int computeSerializedSize() {
    int size = CodedOutputByteBufferNano.computeInt32Size(1, index)
        + CodedOutputByteBufferNano.computeStringSize(2, userId)
        + CodedOutputByteBufferNano.computeStringSize(3, source)
        + CodedOutputByteBufferNano.computeStringSize(4, sessionId)
        + CodedOutputByteBufferNano.computeInt32Size(5, status);
    for (PymkPhotoInfo photo : photos) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, photo);
    }
    return size;
  }

  @Override
  protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
    switch (number) {
      case 1: index = input.readInt32(); return true;
      case 2: userId = input.readString(); return true;
      case 3: source = input.readString(); return true;
      case 4: sessionId = input.readString(); return true;
      case 5: status = input.readInt32(); return true;
      case 6:
        photos = append(photos, new PymkPhotoInfo());
        input.readMessage(photos[photos.length - 1]);
        return true;
      default:
        return false;
    }
  }
}
