// Base of the stand-ins for the maker's protobuf-nano messages (not served by any registry): they carry
// the fields the app sets and are written to the log; parsing one skips its fields.
package com.kuaishou.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public abstract class StubMessageNano extends MessageNano {

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    int tag;
    while ((tag = input.readTag()) != 0 && WireFormatNano.parseUnknownField(input, tag)) {
    }
    return this;
  }
}
