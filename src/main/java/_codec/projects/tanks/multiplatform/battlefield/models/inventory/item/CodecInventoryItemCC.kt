/*
 * Converts an InventoryItemCC to and from a ProtocolBuffer: alternativeSlotItem goes through a
 * Boolean codec that init looks up, then count and itemIndex follow as raw ints. init must be
 * called before encode or decode, because that codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.inventory.item

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemCC

class CodecInventoryItemCC : ICodec {
  private lateinit var codec_alternativeSlotItem: ICodec

  override fun init(protocol: IProtocol) {
    codec_alternativeSlotItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = InventoryItemCC()
    // The Boolean is read before the two ints to mirror encode; reading the ints first would
    // misread the stream.
    cc.alternativeSlotItem = codec_alternativeSlotItem.decode(protocolBuffer) as kotlin.Boolean
    cc.count = protocolBuffer.buffer.readInt()
    cc.itemIndex = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if(`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = `object` as InventoryItemCC
    codec_alternativeSlotItem.encode(protocolBuffer, cc.alternativeSlotItem)
    protocolBuffer.buffer.writeInt(cc.count)
    protocolBuffer.buffer.writeInt(cc.itemIndex)
  }
}
