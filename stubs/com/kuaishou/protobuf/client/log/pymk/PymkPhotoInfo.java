// Stand-in for the maker's PYMK log protobuf message (not served by any registry): a photo (or a
// clicked element) and its index, written to and read from the wire (field numbers are our own).
package com.kuaishou.protobuf.client.log.pymk;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kuaishou.nano.StubMessageNano;

import java.io.IOException;

public class PymkPhotoInfo extends StubMessageNano {
  public int index;
  public String id = "";

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeInt32(1, index);
    output.writeString(2, id);
  }

  @Override
  protected int computeSerializedSize() {
    return CodedOutputByteBufferNano.computeInt32Size(1, index)
        + CodedOutputByteBufferNano.computeStringSize(2, id);
  }

  @Override
  protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
    switch (number) {
      case 1: index = input.readInt32(); return true;
      case 2: id = input.readString(); return true;
      default:
        return false;
    }
  }
}
