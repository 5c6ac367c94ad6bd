/*
 * Maps ValidationStatus to and from a 32-bit int code. It needs no sub-codecs, so init does
 * nothing.
 */
package _codec.platform.multiplatform.models.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import platform.multiplatform.models.commons.types.ValidationStatus

public class CodecValidationStatus: ICodec {
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
      val code = protocolBuffer.buffer.readInt()
      // Codes 0 to 5 map to fixed items, for example 2 gives NOT_UNIQUE. Any other code, such as 6
      // or a negative number, throws.
      return when (code) {
          0 -> ValidationStatus.TOO_SHORT
          1 -> ValidationStatus.TOO_LONG
          2 -> ValidationStatus.NOT_UNIQUE
          3 -> ValidationStatus.NOT_MATCH_PATTERN
          4 -> ValidationStatus.FORBIDDEN
          5 -> ValidationStatus.CORRECT
          else -> throw Exception("Enum item not found for code $code")
      }
  }

  override fun encode(protocolBuffer: ProtocolBuffer, value:  Any?) {
      if (value == null) {
          throw Exception("Object is null. Use @ProtocolOptional annotation.")
      }
      // Encoding uses the ordinal, so the enum's declaration order must match the table in decode
      // for values to round-trip.
      val code = (value as ValidationStatus).ordinal

      protocolBuffer.buffer.writeInt(code)
  }
}
