/*
 * Serializes a FirstPurchaseBonusCC as a single boolean, coinPurchased, through a codec that init
 * obtains from the protocol. init has to be called before decode or encode, since both use that
 * lateinit codec.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.FirstPurchaseBonusCC

class CodecFirstPurchaseBonusCC : ICodec {
   private lateinit var codec_coinPurchased: ICodec

   override fun init(protocol: IProtocol) {
      codec_coinPurchased = protocol.getCodec(
              TypeCodecInfo(Boolean::class, false)
      )
   }

   override fun decode(protocolBuffer: ProtocolBuffer): Any? {
      val cc = FirstPurchaseBonusCC()
      // The decoded value is cast to a non-null Boolean, so a null or non-boolean result throws
      // here.
      cc.coinPurchased = codec_coinPurchased.decode(protocolBuffer) as Boolean
      return cc
   }

   override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
      if (obj == null) {
         throw Exception("Object is null. Use @ProtocolOptional annotation.")
      }
      val cc = obj as FirstPurchaseBonusCC
      codec_coinPurchased.encode(protocolBuffer, cc.coinPurchased)
   }
}
