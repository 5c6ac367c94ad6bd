/*
 * Converts ShowcaseTextUseAs to and from one int and needs no sub-codecs, so init is empty.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs

public class CodecShowcaseTextUseAs : ICodec {
  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    try {
      // Only code 0 maps to a constant, COUNT; every other int throws.
      return when(val code = protocolBuffer.buffer.readInt()) {
        0 -> ShowcaseTextUseAs.COUNT
          
        else -> throw Exception("Enum item not found for code ${code}")
      }
    } catch (e: Throwable) {
      throw e
    }
  }

  public override fun encode(
    protocolBuffer: ProtocolBuffer,
    `object`: Any?
  ) {
    try {
      `object` ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
      // Encoding writes the ordinal, and decode accepts only 0, so a value round-trips only if its
      // ordinal is 0.
      protocolBuffer.buffer.writeInt((`object` as ShowcaseTextUseAs).ordinal)
    } catch (e: Throwable) {
      throw e
    }
  }

  public override fun init(protocol: IProtocol) {
    
  }
}
