/*
 * Converts the AndroidCardSpecialOfferAction enum to and from a single int in the protocol buffer.
 * Decoding looks the int up in a fixed table of three codes, while encoding writes the constant's
 * ordinal, so the code written follows the enum's declaration order. No sub-codecs are needed, so
 * init does nothing.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction

public class CodecAndroidCardSpecialOfferAction : ICodec {
  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    try {
      // Any code other than 0, 1 or 2, including a negative one, throws instead of yielding null.
      return when(val code = protocolBuffer.buffer.readInt()) {
        0 -> AndroidCardSpecialOfferAction.SHOW
        2 -> AndroidCardSpecialOfferAction.TRY_TO_BUY
        1 -> AndroidCardSpecialOfferAction.SHOW_FROM_ANNOUNCEMENTS
          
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
      protocolBuffer.buffer.writeInt((`object` as AndroidCardSpecialOfferAction).ordinal)
    } catch (e: Throwable) {
      throw e
    }
  }

  public override fun init(protocol: IProtocol) {
    
  }
}
