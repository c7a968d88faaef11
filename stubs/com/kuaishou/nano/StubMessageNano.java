// Base of the stand-ins for the maker's protobuf-nano messages (not served by any registry): they carry
// the fields the app sets and are written to the log; parsing one skips the fields it doesn't read
// (readField).
package com.kuaishou.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public abstract class StubMessageNano extends MessageNano {

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    int tag;
    while ((tag = input.readTag()) != 0
        && (readField(input, tag >>> 3) || WireFormatNano.parseUnknownField(input, tag))) {
    }
    return this;
  }

  /** Reads the value of field number; false when this message doesn't read that field. */
  protected boolean readField(CodedInputByteBufferNano input, int number) throws IOException {
    return false;
  }

  /** array with item added at its end. */
  protected static <T> T[] append(T[] array, T item) {
    T[] longer = Arrays.copyOf(array, array.length + 1);
    longer[array.length] = item;
    return longer;
  }
}
