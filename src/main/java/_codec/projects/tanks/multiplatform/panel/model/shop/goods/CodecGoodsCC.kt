/*
 * Serializes a GoodsCC as a list of GoodsInfoData entries. init asks the protocol for a list codec
 * that wraps the element type. decode and encode both hand the whole goods list to that codec, so
 * the element count and per-item layout are decided there.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.goods

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.goods.GoodsCC

class CodecGoodsCC : ICodec {
   private lateinit var codec_goods: ICodec

   override fun init(protocol: IProtocol) {
      codec_goods = protocol.getCodec(
              ListCodecInfo(
                      TypeCodecInfo(GoodsInfoData::class, false), false
              )
      )
   }

   override fun decode(protocolBuffer: ProtocolBuffer): Any? {
      val cc = GoodsCC()
      // The cast to List<GoodsInfoData> is unchecked for the element type, so individual entries
      // are not verified here.
      cc.goods = codec_goods.decode(protocolBuffer) as List<GoodsInfoData>
      return cc
   }

   override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
      if (obj == null) {
         throw Exception("Object is null. Use @ProtocolOptional annotation.")
      }
      val cc = obj as GoodsCC
      codec_goods.encode(protocolBuffer, cc.goods)
   }
}
