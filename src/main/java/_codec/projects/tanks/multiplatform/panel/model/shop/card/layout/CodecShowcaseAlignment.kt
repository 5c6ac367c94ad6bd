/*
 * Converts ShowcaseAlignment to and from one int. Decoding maps codes 0 to 3 through a fixed table
 * and throws on any other value, while encoding writes the constant's ordinal, so the code written
 * depends on the enum's declaration order. init has nothing to resolve.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment

public class CodecShowcaseAlignment : ICodec {
  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    try {
      return when(val code = protocolBuffer.buffer.readInt()) {
        0 -> ShowcaseAlignment.NONE
        3 -> ShowcaseAlignment.END
        2 -> ShowcaseAlignment.START
        1 -> ShowcaseAlignment.CENTER
          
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
      // A null alignment is rejected with an exception instead of being written.
      `object` ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
      protocolBuffer.buffer.writeInt((`object` as ShowcaseAlignment).ordinal)
    } catch (e: Throwable) {
      throw e
    }
  }

  public override fun init(protocol: IProtocol) {
    
  }
}
