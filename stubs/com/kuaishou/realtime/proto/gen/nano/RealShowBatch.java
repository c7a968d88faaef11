// Stand-in for the maker's real-show log protobuf message (not served by any registry): one upload
// of shown feeds, grouped by llsid, written to and read from the wire (field numbers are our own).
package com.kuaishou.realtime.proto.gen.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kuaishou.nano.StubMessageNano;

import java.io.IOException;

public class RealShowBatch extends StubMessageNano {
  public LlsidRealShows[] llsidRealShows = new LlsidRealShows[0];

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    for (LlsidRealShows group : llsidRealShows) {
      output.writeMessage(1, group);
    }
  }

  @Override
  protected int computeSerializedSize() {
    int size = 0;
    for (LlsidRealShows group : llsidRealShows) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, group);
    }
    return size;
  }

  @Override
  protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
    switch (number) {
      case 1:
        llsidRealShows = append(llsidRealShows, new LlsidRealShows());
        input.readMessage(llsidRealShows[llsidRealShows.length - 1]);
        return true;
      default:
        return false;
    }
  }
}
