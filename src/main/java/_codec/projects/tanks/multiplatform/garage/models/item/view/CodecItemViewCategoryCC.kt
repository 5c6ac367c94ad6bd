/*
 * Encodes and decodes an item view category config whose only field is an ItemViewCategoryEnum,
 * passing the work both ways to the enum codec that the protocol supplies. init must run first,
 * because codec_category is lateinit and any decode or encode before it throws.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.view

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC

class CodecItemViewCategoryCC : ICodec {
  private lateinit var codec_category: ICodec

  override fun init(protocol: IProtocol) {
    codec_category = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = ItemViewCategoryCC()
    val o = codec_category.decode(protocolBuffer)
    // If the enum codec returns anything other than ItemViewCategoryEnum, this cast throws
    // ClassCastException.
    cc.category = o as ItemViewCategoryEnum
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as ItemViewCategoryCC
    codec_category.encode(protocolBuffer, cc.category)
  }
}
