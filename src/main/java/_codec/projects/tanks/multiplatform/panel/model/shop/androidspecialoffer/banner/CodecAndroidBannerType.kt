/*
 * Maps an AndroidBannerType to and from one 32-bit integer, so init has nothing to fetch.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

public class CodecAndroidBannerType : ICodec {
  public override fun init(protocol: IProtocol) {
  }

  public override fun decode(buffer: ProtocolBuffer): Any {
    val value = buffer.buffer.readInt()
    // Decode uses a fixed table of codes 0 to 6, and any other code, for example 7, throws.
    return when (value) {
      0 -> AndroidBannerType.BEGINNER_QUEST
      1 -> AndroidBannerType.BATTLE_PASS
      2 -> AndroidBannerType.BEGINNER_STARTER_PACK
      3 -> AndroidBannerType.PREMIUM_SPECIAL_OFFER
      4 -> AndroidBannerType.MEDIUM_TIME_PACK
      5 -> AndroidBannerType.KIT_FULL_OFFER
      6 -> AndroidBannerType.PROGRESS_OFFER
      else -> throw Exception("Enum item not found for code ${value}")
    }
  }

  public override fun encode(buffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    value as AndroidBannerType
    // Encode writes the ordinal, so a value round-trips only while the enum's declaration order
    // matches the decode table. For example, PREMIUM_SPECIAL_OFFER must stay at ordinal 3.
    buffer.buffer.writeInt(value.ordinal)
  }
}
