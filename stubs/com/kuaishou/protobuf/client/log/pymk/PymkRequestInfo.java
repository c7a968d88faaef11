// Stand-in for the maker's PYMK log protobuf message (not served by any registry): the request the
// list came from, written to and read from the wire (field numbers are our own).
package com.kuaishou.protobuf.client.log.pymk;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kuaishou.nano.StubMessageNano;

import java.io.IOException;

public class PymkRequestInfo extends StubMessageNano {
  public String requestId = "";
  public boolean hasMore;
  public int scene;

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, requestId);
    output.writeBool(2, hasMore);
    output.writeInt32(3, scene);
  }

  @Override
  protected int computeSerializedSize() {
    return CodedOutputByteBufferNano.computeStringSize(1, requestId)
        + CodedOutputByteBufferNano.computeBoolSize(2, hasMore)
        + CodedOutputByteBufferNano.computeInt32Size(3, scene);
  }

  @Override
  protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
    switch (number) {
      case 1: requestId = input.readString(); return true;
      case 2: hasMore = input.readBool(); return true;
      case 3: scene = input.readInt32(); return true;
      default:
        return false;
    }
  }
}
