// Stand-in for the maker's real-show log protobuf message (not served by any registry): the shown
// feeds of one llsid, written to and read from the wire (field numbers are our own).
package com.kuaishou.realtime.proto.gen.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kuaishou.nano.StubMessageNano;

import java.io.IOException;

public class LlsidRealShows extends StubMessageNano {
  public long llsid;
  public FeedRealShow[] realShows = new FeedRealShow[0];

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeInt64(1, llsid);
    for (FeedRealShow realShow : realShows) {
      output.writeMessage(2, realShow);
    }
  }

  @Override
  protected int computeSerializedSize() {
    int size = CodedOutputByteBufferNano.computeInt64Size(1, llsid);
    for (FeedRealShow realShow : realShows) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, realShow);
    }
    return size;
  }

  @Override
  protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
    switch (number) {
      case 1: llsid = input.readInt64(); return true;
      case 2:
        realShows = append(realShows, new FeedRealShow());
        input.readMessage(realShows[realShows.length - 1]);
        return true;
      default:
        return false;
    }
  }
}
