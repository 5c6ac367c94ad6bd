/*
 * Serialises a BattlePassPurchaseNotifierCC as a single Boolean through a delegate codec that init
 * looks up. Calling decode or encode before init throws, because the delegate is lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierCC

class CodecBattlePassPurchaseNotifierCC : ICodec {
  private lateinit var codec_purchased: ICodec

  override fun init(protocol: IProtocol) {
    codec_purchased = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = BattlePassPurchaseNotifierCC()
    // The cast to non-nullable Boolean means a null from the delegate throws here instead of
    // leaving purchased unset.
    cc.purchased = codec_purchased.decode(protocolBuffer) as Boolean
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

    val cc = obj as BattlePassPurchaseNotifierCC
    codec_purchased.encode(protocolBuffer, cc.purchased)
  }
}
