/*
 * Converts GarageKitCC to and from the buffer as a discount int, an image resource and a list of
 * KitItem, in that fixed order. The discount is read and written directly on the raw buffer. The
 * image and the list go through codecs that init obtains from the protocol, so init has to run
 * first.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.kit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.kit.GarageKitCC

class CodecGarageKitCC : ICodec {
  private lateinit var codec_image: ICodec

  private lateinit var codec_kitItems: ICodec

  override fun init(protocol: IProtocol) {
    codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    // The list codec wraps an element codec for KitItem, so each element is handled by whatever
    // codec the protocol registers for that type.
    codec_kitItems = protocol.getCodec(ListCodecInfo(TypeCodecInfo(projects.tanks.multiplatform.garage.models.item.kit.KitItem::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = GarageKitCC()
    // The discount comes before the image and the items because encode writes it first. Changing
    // the order on only one side would misread every later field.
    cc.discountInPercent = protocolBuffer.buffer.readInt()
    cc.image = codec_image.decode(protocolBuffer) as ImageResource
    cc.kitItems = codec_kitItems.decode(protocolBuffer) as List<projects.tanks.multiplatform.garage.models.item.kit.KitItem>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
    }

    val cc = obj as GarageKitCC
    protocolBuffer.buffer.writeInt(cc.discountInPercent)
    codec_image.encode(protocolBuffer, cc.image)
    codec_kitItems.encode(protocolBuffer, cc.kitItems)
  }
}
