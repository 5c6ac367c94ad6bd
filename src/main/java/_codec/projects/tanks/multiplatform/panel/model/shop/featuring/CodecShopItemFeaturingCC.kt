/*
 * Reads and writes a ShopItemFeaturingCC as two booleans followed by an integer position. Decode
 * and encode must keep the same field order (hiddenInOriginalCategory, locatedInFeaturingCategory,
 * then position), or values land in the wrong fields. init fetches both boolean codecs from the
 * protocol and must run first.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.featuring

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.featuring.ShopItemFeaturingCC

class CodecShopItemFeaturingCC : ICodec {
   private lateinit var codec_hiddenInOriginalCategory: ICodec

   private lateinit var codec_locatedInFeaturingCategory: ICodec

   override fun init(protocol: IProtocol) {
      codec_hiddenInOriginalCategory = protocol.getCodec(
              TypeCodecInfo(Boolean::class, false)
      )
      codec_locatedInFeaturingCategory = protocol.getCodec(
              TypeCodecInfo(Boolean::class, false)
      )
   }

   override fun decode(protocolBuffer: ProtocolBuffer): Any? {
      val cc = ShopItemFeaturingCC()
      cc.hiddenInOriginalCategory = codec_hiddenInOriginalCategory.decode(protocolBuffer) as Boolean
      cc.locatedInFeaturingCategory = codec_locatedInFeaturingCategory.decode(protocolBuffer) as Boolean
      // position skips the codec lookup and uses the underlying buffer's readInt directly, after
      // both booleans have been consumed.
      cc.position = protocolBuffer.buffer.readInt()
      return cc
   }

   override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
      if (obj == null) {
         throw Exception("Object is null. Use @ProtocolOptional annotation.")
      }
      val cc = obj as ShopItemFeaturingCC
      codec_hiddenInOriginalCategory.encode(protocolBuffer, cc.hiddenInOriginalCategory)
      codec_locatedInFeaturingCategory.encode(protocolBuffer, cc.locatedInFeaturingCategory)
      // Written last to mirror decode, which reads it after the two booleans.
      protocolBuffer.buffer.writeInt(cc.position)
   }
}
