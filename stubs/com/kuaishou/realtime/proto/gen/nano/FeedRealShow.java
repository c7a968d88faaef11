// Stand-in for the maker's real-show log protobuf message (not served by any registry): one shown
// feed, with the fields the app sets, written to and read from the wire (field numbers are our own).
package com.kuaishou.realtime.proto.gen.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kuaishou.nano.StubMessageNano;

import java.io.IOException;

public class FeedRealShow extends StubMessageNano {
  public int type;
  public long photoId;
  public long userId;
  public String feedKey = "";
  public int position;
  public int source;
  public String duration = "";
  public long coverDecodeMs;
  public long coverFetchMs;
  public long coverSize;
  public String coverFormat = "";
  public String coverResolution = "";

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeInt32(1, type);
    output.writeInt64(2, photoId);
    output.writeInt64(3, userId);
    output.writeString(4, feedKey);
    output.writeInt32(5, position);
    output.writeInt32(6, source);
    output.writeString(7, duration);
    output.writeInt64(8, coverDecodeMs);
    output.writeInt64(9, coverFetchMs);
    output.writeInt64(10, coverSize);
    output.writeString(11, coverFormat);
    output.writeString(12, coverResolution);
  }

  @Override
  protected int computeSerializedSize() {
    return CodedOutputByteBufferNano.computeInt32Size(1, type)
        + CodedOutputByteBufferNano.computeInt64Size(2, photoId)
        + CodedOutputByteBufferNano.computeInt64Size(3, userId)
        + CodedOutputByteBufferNano.computeStringSize(4, feedKey)
        + CodedOutputByteBufferNano.computeInt32Size(5, position)
        + CodedOutputByteBufferNano.computeInt32Size(6, source)
        + CodedOutputByteBufferNano.computeStringSize(7, duration)
        + CodedOutputByteBufferNano.computeInt64Size(8, coverDecodeMs)
        + CodedOutputByteBufferNano.computeInt64Size(9, coverFetchMs)
        + CodedOutputByteBufferNano.computeInt64Size(10, coverSize)
        + CodedOutputByteBufferNano.computeStringSize(11, coverFormat)
        + CodedOutputByteBufferNano.computeStringSize(12, coverResolution);
  }

  @Override
  protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
    switch (number) {
      case 1: type = input.readInt32(); return true;
      case 2: photoId = input.readInt64(); return true;
      case 3: userId = input.readInt64(); return true;
      case 4: feedKey = input.readString(); return true;
      case 5: position = input.readInt32(); return true;
      case 6: source = input.readInt32(); return true;
      case 7: duration = input.readString(); return true;
      case 8: coverDecodeMs = input.readInt64(); return true;
      case 9: coverFetchMs = input.readInt64(); return true;
      case 10: coverSize = input.readInt64(); return true;
      case 11: coverFormat = input.readString(); return true;
      case 12: coverResolution = input.readString(); return true;
      default:
        return false;
    }
  }
}
